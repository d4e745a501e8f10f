package site.business.chishti_innovatives.khatamsharif;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "site.business.chishti_innovatives.khatamsharif";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.0.19";
}
