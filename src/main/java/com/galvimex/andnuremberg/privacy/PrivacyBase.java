/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.galvimex.andnuremberg.privacy;

public abstract class PrivacyBase {

}
