package lib.support.hooks;

/** Holder the health day screens create; nothing of it is called. */
public class SupportHooks {
}
