package lib.support.store;

/** Holder the health day screens create; nothing of it is called. */
public class SupportStore {
}
