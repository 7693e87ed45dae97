package de.galvovio.core.network.model.polls;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.model.stream.AStreamItemSource;

import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

/**
 * A poll question with its choices. The status is "running" while votes are taken and "closed"
 * after.
 */
@Parcel
public class PollSource extends AStreamItemSource {

    @Nullable @SerializedName("question") String question;
    @Nullable @SerializedName("status") String status;
    @Nullable @SerializedName("starts_at") DateTime startsAt;
    @Nullable @SerializedName("choices") List<PollChoiceItemSource> choices;

    /**
     * The id as a number, as the vote request and the stored votes use it.
     */
    public int getIdAsInt() {
        return Integer.parseInt(getId());
    }

    @Nullable
    public String getQuestion() {
        return question;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public DateTime getStartsAt() {
        return startsAt;
    }

    @Nullable
    public List<PollChoiceItemSource> getChoices() {
        return choices;
    }
}
