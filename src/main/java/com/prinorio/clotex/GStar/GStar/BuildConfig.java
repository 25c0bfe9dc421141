package com.prinorio.clotex.GStar.GStar;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.prinorio.clotex.GStar.GStar";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "gstar";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "2.2";
    public static final String BASE_URL = "https://qrt.apparel.example/api/contan/";
}
