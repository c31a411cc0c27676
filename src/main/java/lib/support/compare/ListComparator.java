package lib.support.compare;

/** Holder the health day screens create; nothing of it is called. */
public class ListComparator {
}
