package de.galvovio.core.view.home.streamRows.social;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.view.home.streamRows.IStreamRowView;

/**
 * Each setter takes the whole stream item and reads what it needs from it. Only the colour setter
 * accepts null.
 */
@SuppressWarnings("WeakerAccess")
public interface ISocialStreamRowView extends IStreamRowView {

    /**
     * Sets the link of the social stream item
     * @param streamItemModel Must not be <tt>null</tt>.
     */
    void setLink(@NonNull StreamItemModel streamItemModel);

    /**
     * Sets the profile name of the social account
     * @param streamItemModel Must not be <tt>null</tt>.
     */
    void setProfileName(@NonNull StreamItemModel streamItemModel);

    /**
     * Sets the profile picture of the social account
     * @param streamItemModel Must not be <tt>null</tt>.
     */
    void setProfileImage(@NonNull StreamItemModel streamItemModel);

    /**
     * Returns a formatted profile name of the social account
     * @param streamItemModel Must not be <tt>null</tt>.
     */
    String getFormattedSocialProfileName(@NonNull StreamItemModel streamItemModel);

    /**
     * Sets the text and background colors of the stream item row regarding the type of social
     * stream item provided.
     * @param socialStreamItemType Which social stream item type to use to set text and background
     *                             to.
     */
    void setDifferentColorsForSocialType(@Nullable StreamItemModel.StreamItemType socialStreamItemType);
}
