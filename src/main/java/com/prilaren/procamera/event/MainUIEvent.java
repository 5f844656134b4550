/*
 * Event type codes, plus one preallocated shared instance for each code. The codes are non-final
 * statics, so reassigning one later does not change the `type` already stored in the constant
 * instances.
 */
package com.prilaren.procamera.event;

public class MainUIEvent {

   public static int SHOW_SEL_TAB = 1;
   public static int LOCATION_CHANGED = 2;
   public static int ZOOM_BAR_EXPAND = 3;

   public static final MainUIEvent EVENT_SHOW_SEL_TAB = new MainUIEvent(SHOW_SEL_TAB);
   public static final MainUIEvent EVENT_LOCATION_CHANGED = new MainUIEvent(LOCATION_CHANGED);
   public static final MainUIEvent EVENT_ZOOM_BAR_EXPANDED = new MainUIEvent(ZOOM_BAR_EXPAND);

   /**
    * This is compared against the static codes to decide how an event is handled.
    */
   public int type;

   public MainUIEvent(int type) {
      this.type = type;
   }
}
