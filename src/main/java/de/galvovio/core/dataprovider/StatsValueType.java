package de.galvovio.core.dataprovider;

/**
 * How a team statistic is shown: as a share in percent or as a plain count.
 */
public enum StatsValueType {
    percentage,
    numbers
}
