package com.android.volley;

public final class R {
   private R() {
   }

   public static final class color {
      public static final int photo_crop_dim_color = 2131034360;
      public static final int photo_crop_highlight_color = 2131034361;
      public static final int solid_black = 2131034388;

      private color() {
      }
   }

   public static final class dimen {
      public static final int photo_crop_stroke_width = 2131100011;
      public static final int photo_crop_width = 2131100012;
      public static final int photo_preview_size = 2131100013;

      private dimen() {
      }
   }

   public static final class string {
      public static final int auth_failed = 2131689565;
      public static final int generic_error = 2131689700;
      public static final int generic_server_down = 2131689701;
      public static final int generic_server_timeout = 2131689702;
      public static final int no_internet = 2131689824;
      public static final int no_network_connection = 2131689825;
      public static final int parsing_failed = 2131689840;

      private string() {
      }
   }
}
