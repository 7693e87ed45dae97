package de.galvovio.core.view.viewUtil;

/**
 * Has no members; being abstract, it can only be subclassed.
 */
public abstract class ViewUtilPlaceholderE {
}
