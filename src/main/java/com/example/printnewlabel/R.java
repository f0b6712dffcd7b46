package com.example.printnewlabel;

/**
 * Wrapper class for accessing resources packaged with your application.
 */
public final class R {

  private R() {
    // Prevent instantiation.
  }

  /**
   * Wrapper class for color resources packaged with your application.
   */
  public static final class color {

    private color() {
      // Prevent instantiation.
    }

    /** Resource value <code>@color/black</code>. */
    public static final int black = 0x7f050021;

    /** Resource value <code>@color/colorAccent</code>. */
    public static final int colorAccent = 0x7f05002a;

    /** Resource value <code>@color/colorPrimary</code>. */
    public static final int colorPrimary = 0x7f05002b;

    /** Resource value <code>@color/colorPrimaryDark</code>. */
    public static final int colorPrimaryDark = 0x7f05002c;

    /** Resource value <code>@color/purple_200</code>. */
    public static final int purple_200 = 0x7f05004d;

    /** Resource value <code>@color/purple_500</code>. */
    public static final int purple_500 = 0x7f05004e;

    /** Resource value <code>@color/purple_700</code>. */
    public static final int purple_700 = 0x7f05004f;

    /** Resource value <code>@color/teal_200</code>. */
    public static final int teal_200 = 0x7f05005c;

    /** Resource value <code>@color/teal_700</code>. */
    public static final int teal_700 = 0x7f05005d;

    /** Resource value <code>@color/white</code>. */
    public static final int white = 0x7f050060;
  }

  /**
   * Wrapper class for drawable resources packaged with your application.
   */
  public static final class drawable {

    private drawable() {
      // Prevent instantiation.
    }

    /** Resource value <code>@drawable/ic_error</code>. */
    public static final int ic_error = 0x7f070058;

    /** Resource value <code>@drawable/ic_launcher_background</code>. */
    public static final int ic_launcher_background = 0x7f070059;

    /** Resource value <code>@drawable/ic_launcher_foreground</code>. */
    public static final int ic_launcher_foreground = 0x7f07005a;
  }

  /**
   * Wrapper class for id resources packaged with your application.
   */
  public static final class id {

    private id() {
      // Prevent instantiation.
    }

    /** Resource value <code>@id/LabelPrintResultListView</code>. */
    public static final int LabelPrintResultListView = 0x7f080003;

    /** Resource value <code>@id/action_Clear</code>. */
    public static final int action_Clear = 0x7f080028;

    /** Resource value <code>@id/action_SetSize</code>. */
    public static final int action_SetSize = 0x7f080029;

    /** Resource value <code>@id/action_Test</code>. */
    public static final int action_Test = 0x7f08002a;

    /** Resource value <code>@id/printerCaption</code>. */
    public static final int printerCaption = 0x7f080076;

    /** Resource value <code>@id/printerMacAddress</code>. */
    public static final int printerMacAddress = 0x7f080077;

    /** Resource value <code>@id/scanreturnstring</code>. */
    public static final int scanreturnstring = 0x7f08007d;

    /** Resource value <code>@id/scanstring</code>. */
    public static final int scanstring = 0x7f08007e;

    /** Resource value <code>@id/scantime</code>. */
    public static final int scantime = 0x7f08007f;

    /** Resource value <code>@id/toolbar</code>. */
    public static final int toolbar = 0x7f0800b1;
  }

  /**
   * Wrapper class for layout resources packaged with your application.
   */
  public static final class layout {

    private layout() {
      // Prevent instantiation.
    }

    /** Resource value <code>@layout/activity_main</code>. */
    public static final int activity_main = 0x7f0b001c;

    /** Resource value <code>@layout/printedlabel</code>. */
    public static final int printedlabel = 0x7f0b0024;
  }

  /**
   * Wrapper class for menu resources packaged with your application.
   */
  public static final class menu {

    private menu() {
      // Prevent instantiation.
    }

    /** Resource value <code>@menu/menu_main</code>. */
    public static final int menu_main = 0x7f0c0002;
  }

  /**
   * Wrapper class for mipmap resources packaged with your application.
   */
  public static final class mipmap {

    private mipmap() {
      // Prevent instantiation.
    }

    /** Resource value <code>@mipmap/ic_launcher</code>. */
    public static final int ic_launcher = 0x7f0d0000;

    /** Resource value <code>@mipmap/ic_launcher_round</code>. */
    public static final int ic_launcher_round = 0x7f0d0001;
  }

  /**
   * Wrapper class for raw resources packaged with your application.
   */
  public static final class raw {

    private raw() {
      // Prevent instantiation.
    }

    /** Resource value <code>@raw/shot</code>. */
    public static final int shot = 0x7f0e0000;
  }

  /**
   * Wrapper class for string resources packaged with your application.
   */
  public static final class string {

    private string() {
      // Prevent instantiation.
    }

    /** Resource value <code>@string/app_name</code>. */
    public static final int app_name = 0x7f0f001c;
  }

  /**
   * Wrapper class for style resources packaged with your application.
   */
  public static final class style {

    private style() {
      // Prevent instantiation.
    }

    /** Resource value <code>@style/AppTheme</code>. */
    public static final int AppTheme = 0x7f100005;

    /** Resource value <code>@style/AppTheme.AppBarOverlay</code>. */
    public static final int AppTheme_AppBarOverlay = 0x7f100006;

    /** Resource value <code>@style/AppTheme.PopupOverlay</code>. */
    public static final int AppTheme_PopupOverlay = 0x7f100007;
  }
}
