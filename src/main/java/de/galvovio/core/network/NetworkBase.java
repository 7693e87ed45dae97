package de.galvovio.core.network;

//Base class providing base functionality for http service classes.
public abstract class NetworkBase {
}
