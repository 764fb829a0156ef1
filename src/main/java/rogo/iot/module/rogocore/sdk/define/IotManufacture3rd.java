/*
 * Enumerates third-party brands with ids 200 to 213 and OTHER at 255. The ids match the numeric
 * brand constants in IoTManufacturer, and getId exposes them.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IotManufacture3rd {
    SAMSUNG(200),
    SONY(201),
    LG(202),
    SHARP(203),
    TCL(204),
    CASPER(205),
    TOSHIBA(206),
    PANASONIC(207),
    DAIKIN(208),
    MIDEA(209),
    GREE(210),
    ELECTRONUX(211),
    BEKO(212),
    AQUA(213),
    OTHER(255)
    ;



    int id;
    private IotManufacture3rd(int id) {
        this.id = id;
    }


    public int getId() {
        return id;
    }
}
