package lib.support.format;

/** Holder the health day screens create; nothing of it is called. */
public class PercentageFormatter {
}
