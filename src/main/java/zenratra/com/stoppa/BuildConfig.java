package zenratra.com.stoppa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
