/*
 * Declares an abstract class with no fields, methods or behaviour of its own.
 */
package com.galvimex.andnuremberg.splash;

public abstract class SplashScreenBase
{
}
