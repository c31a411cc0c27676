// Stand-in for a download library's request parameters, under the letter name the app uses (library not served by any registry): URL, target file and flags.
package c.b.h;

public class f {
    private final String mUrl;
    private String mSaveFilePath;
    private boolean mAutoResume;
    private boolean mAutoRename;

    public f(String url) { mUrl = url; }

    public String getUrl() { return mUrl; }

    /** Path of the file the download is saved to. */
    public void K(String path) { mSaveFilePath = path; }
    public String getSaveFilePath() { return mSaveFilePath; }

    /** Resume flag (kept; downloads here always start afresh). */
    public void J(boolean autoResume) { mAutoResume = autoResume; }

    /** Rename flag (kept; the file keeps the given path here). */
    public void I(boolean autoRename) { mAutoRename = autoRename; }
}
