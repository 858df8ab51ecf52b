package com.bradanix.topsales;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
  private R() {}

  public static final class attr {
    public static final int scaleItemCount=0x7f030350;
    public static final int scaleSize=0x7f030351;
    public static final int scaleWidth=0x7f030352;

    private attr() {}
  }
  public static final class color {
    public static final int black=0x7f050021;
    public static final int colorAccent=0x7f05002f;
    public static final int colorPrimary=0x7f050030;
    public static final int colorPrimaryDark=0x7f050031;
    public static final int purple_200=0x7f05023e;
    public static final int purple_500=0x7f05023f;
    public static final int purple_700=0x7f050240;
    public static final int teal_200=0x7f05024e;
    public static final int teal_700=0x7f05024f;
    public static final int topicColor=0x7f050255;
    public static final int topicColorA=0x7f050256;
    public static final int translucent=0x7f050257;
    public static final int transparent=0x7f050258;
    public static final int white=0x7f050259;

    private color() {}
  }
  public static final class dimen {
    public static final int fab_margin=0x7f060092;

    private dimen() {}
  }
  public static final class drawable {
    public static final int confirm_bg=0x7f070062;
    public static final int ic_launcher_background=0x7f07006a;
    public static final int ic_launcher_foreground=0x7f07006b;
    public static final int list_divider_line=0x7f070074;
    public static final int orange_oval_bg=0x7f07009e;
    public static final int start=0x7f07009f;

    private drawable() {}
  }
  public static final class id {
    public static final int action_settings=0x7f080043;
    public static final int avatar=0x7f080059;
    public static final int back=0x7f08005a;
    public static final int catalog=0x7f08006b;
    public static final int is_select=0x7f0800e0;
    public static final int listView=0x7f0800f2;
    public static final int name=0x7f08012e;
    public static final int phone=0x7f080154;
    public static final int root_view=0x7f080162;
    public static final int searchView=0x7f080170;
    public static final int select_all=0x7f08017b;
    public static final int select_num=0x7f08017d;
    public static final int select_text=0x7f08017e;
    public static final int side_bar=0x7f080187;
    public static final int start=0x7f0801a0;
    public static final int test=0x7f0801b9;
    public static final int title_bar=0x7f0801d1;
    public static final int tv_cancel=0x7f0801df;
    public static final int tv_choose_consignee=0x7f0801e0;
    public static final int tv_supplier_selection_address=0x7f0801e1;
    public static final int web_view=0x7f0801f3;

    private id() {}
  }
  public static final class layout {
    public static final int activity_contact=0x7f0b001c;
    public static final int activity_feekback=0x7f0b001d;
    public static final int activity_main=0x7f0b001e;
    public static final int contactlist_item=0x7f0b001f;
    public static final int layout_shipping_inf_dialog=0x7f0b0030;

    private layout() {}
  }
  public static final class menu {
    public static final int menu_main=0x7f0c0002;

    private menu() {}
  }
  public static final class mipmap {
    public static final int back=0x7f0d0000;
    public static final int ic_launcher=0x7f0d0001;
    public static final int selected=0x7f0d0002;
    public static final int start=0x7f0d0003;
    public static final int unselected=0x7f0d0004;

    private mipmap() {}
  }
  public static final class string {
    public static final int action_settings=0x7f0f001b;
    public static final int app_name=0x7f0f001d;
    public static final int first_fragment_label=0x7f0f002a;
    public static final int hello_first_fragment=0x7f0f002b;
    public static final int hello_second_fragment=0x7f0f002c;
    public static final int next=0x7f0f0083;
    public static final int previous=0x7f0f0089;
    public static final int second_fragment_label=0x7f0f008b;

    private string() {}
  }
  public static final class style {
    public static final int Theme_App_Starting=0x7f1001e0;
    public static final int Theme_CRM=0x7f1001f7;
    public static final int Theme_CRM_AppBarOverlay=0x7f1001f8;
    public static final int Theme_CRM_NoActionBar=0x7f1001f9;
    public static final int Theme_CRM_PopupOverlay=0x7f1001fa;

    private style() {}
  }
  public static final class styleable {
    /** Attributes that can be used with a SideBar.
       <p>Includes the following attributes:</p>
       <p>
    @see #SideBar_scaleItemCount
    @see #SideBar_scaleSize
    @see #SideBar_scaleWidth
    */
    public static final int[] SideBar={
      0x7f030350, 0x7f030351, 0x7f030352
    };
    /**
      <p>This symbol is the offset where the {@link com.bradanix.topsales.R.attr#scaleItemCount}
      attribute's value can be found in the {@link #SideBar} array.
      @attr name com.bradanix.topsales:scaleItemCount
    */
    public static final int SideBar_scaleItemCount = 0;
    /**
      <p>This symbol is the offset where the {@link com.bradanix.topsales.R.attr#scaleSize}
      attribute's value can be found in the {@link #SideBar} array.
      @attr name com.bradanix.topsales:scaleSize
    */
    public static final int SideBar_scaleSize = 1;
    /**
      <p>This symbol is the offset where the {@link com.bradanix.topsales.R.attr#scaleWidth}
      attribute's value can be found in the {@link #SideBar} array.
      @attr name com.bradanix.topsales:scaleWidth
    */
    public static final int SideBar_scaleWidth = 2;

    private styleable() {}
  }
  public static final class xml {
    public static final int backup_rules=0x7f120000;
    public static final int data_extraction_rules=0x7f120001;
    public static final int file_paths=0x7f120002;

    private xml() {}
  }
}
