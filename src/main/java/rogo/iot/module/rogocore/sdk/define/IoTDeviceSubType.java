package rogo.iot.module.rogocore.sdk.define;

public class IoTDeviceSubType {

    /**
     * GENERIC 0x00 belongs to no family; every other family keeps its own byte range.
     */
    public final static int GENERIC = 0x00;


    // Light >>
    public final static int LIGHT_GENERIC = 0x01;
    public final static int LIGHT_BULB = 0x02;
    public final static int LIGHT_TRACKLIGHT = 0x03;
    public final static int LIGHT_TRIPLED = 0x04;
    public final static int LIGHT_DOWNLIGHT = 0x05;
    public final static int LIGHT_PANEL = 0x06;
    public final static int LIGHT_CEILINGS = 0x07;
    public final static int LIGHT_CHANDERLIER = 0x08;
    public final static int LIGHT_TABLE = 0x09;
    // End Light <<
    // begin switch scene
    public final static int SWITCH_SCENE_GENERIC = 0x6e;
    public final static int SWITCH_SCENE_1_CLICK = 0x6f;
    public final static int SWITCH_SCENE_2_CLICK = 0x70;
    public final static int SWITCH_SCENE_3_CLICK = 0x71;
    /**
     * Click count n gives 0x6e + n, so 6 clicks is 0x74 and 0x72–0x73 go unused.
     */
    public final static int SWITCH_SCENE_6_CLICK = 0x74;
    //end switch scene


    // BEGIN CONTROL
    // begin rf433 rele
    public final static int GANG_RELAY_GENERIC = 0x78;  //  loai 1 nut ko ro
    /**
     * Relay n is 0x78 + n, e.g. GANG_RELAY_3 = 0x78 + 3 = 0x7b.
     */
    public final static int GANG_RELAY_1 = 0x79;
    public final static int GANG_RELAY_2 = 0x7a;
    public final static int GANG_RELAY_3 = 0x7b;
    public final static int GANG_RELAY_4 = 0x7c;
    //end  rf433 rele


    // Begin  Switch Touch
    public final static int SWITCH_GENERIC = 0xc8; // loai 1 nut ko ro
    /**
     * Touch switch n is 0xc8 + n; 0xcd has no constant.
     */
    public final static int SWITCH_01_TOUCH = 0xc9;
    public final static int SWITCH_02_TOUCH = 0xca;
    public final static int SWITCH_03_TOUCH = 0xcb;
    public final static int SWITCH_04_TOUCH = 0xcc;
    public final static int SWITCH_06_TOUCH = 0xce;


    // END CONTROL


    // BEGIN BUTTON
    public final static int BUTTON_DASH_1_CLICK = 0x65;
    public final static int BUTTON_DASH_2_CLICK = 0x66;
    public final static int BUTTON_DASH_3_CLICK = 0x67;


    // END BUTTON


    // Begin Plug[ổ cắm]
    public final static int PLUG_GENERIC = 0xd2; // 1 ổ cắm ko ro
    /**
     * Plug n is 0xd2 + n, so PLUG_06 is 0xd8 and 0xd7 is unused.
     */
    public final static int PLUG_01 = 0xd3;
    public final static int PLUG_02 = 0xd4;
    public final static int PLUG_03 = 0xd5;
    public final static int PLUG_04 = 0xd6;
    public final static int PLUG_06 = 0xd8;
    // End Plug[ổ cắm]


    public final static int IR_DEVICE = 0xff;    // IR>>>
    public final static int VIRTUAL_DEVICE = 0xfe;

    public final static int USB_DONGLE_ZIGBEE = 0x28; // 40 usb dongle
    public final static int USB_DONGLE_MESH = 0x29; // 41 usb dongle


    // other
    public final static int FPT_PLAYBOX = 0x32;
    /**
     * Written in decimal: 30 is 0x1e and 31 is 0x1f.
     */
    public final static int DC_CTL_CURTAIN_TYPE = 30;
    // Control
    public final static int DC_CTL_GATE_TYPE = 31;


}
