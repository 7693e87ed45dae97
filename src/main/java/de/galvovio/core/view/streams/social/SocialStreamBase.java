/*
 * Empty abstract type with no members or behaviour.
 */
package de.galvovio.core.view.streams.social;

public abstract class SocialStreamBase
{

}
