package rogo.iot.module.rogocore.sdk.define;

/**
 * Constants carry no code, so only name or ordinal identifies one; inserting mid-list shifts every
 * later ordinal.
 */
public enum IoTProductId {
    // Dash
    RGWL0302010001,
    RGWL0205010001,
    RGWL0202010001,

    // Panel
    RGGW0C02010001,

    // IR & Sensor & Button OEM

    RGIR00100001,
    RGIR00110001,
    RGIR00120001,


    //// Tivi Hang OEM
    // TV
    PLHUANTV01201901,
    PLHUANTV01202001,
    // BOX
    PLHUANTVS01202101,
    PLHUANTVS01202201,

    // Camara IP Panel OEM
    PLRGUBZB010101,
    PLRGUBBM010101,

    // Aqara Switch OEM
    AQSWZB010101,
    AQSWZB010201,
    AQSWZB010301,
    AQSWZB020101,
    AQSWZB020201,
    AQSWZB020301,

    // Aqara Scene Switch OEM
    AQSSZB010101,
    AQSSZB010201,
    AQSSZB010301,
    AQSSZB010102,
    AQSSZB010202,

    // Aqara Door&Window Switch OEM
    AQDSZB010101,

    // Aqara Motion Switch OEM
    AQMLZB010201,

    //  TUYA
    TSPLZB01000101,

    // YALE
    YLDLZB01000101,






    ////  END TIVI ---------------------------------

    //// new device -----------------------

    // Curtain Switch ----------------
    RGRDSWBM040001WH,
    RGRDSWBM030001WH,
    RGRDSWBM020001WH,
    RGRDSWBM010001WH,
    // Curtain Switch ----------------

    // Dash ----------------
    RDSWBM0304010001,
    RDSWBM0303010001,
    RDSWBM0302010001,
    RDSWBM0301010001,

    // chuan hoa
    RDSWBM0301010002,

    RDSSBM1506010001,

    // chuan hoa
    RDSSBM1506010002,

    RDMLBM2102010001,
    // chuan hoa
    RDMLBM2102010002,

    RDDSBM1F01010001,

    RDDUBM2401010001,

    RDSMBM2001010001,

    RDRPBM0C01010001,

    RDMTBM1301010001,

    RDPLBM0401010001,
    RDPLBM0401010002,

    /**
     * Ids that differ only in their trailing digits are still distinct constants. valueOf needs
     * the exact string and throws IllegalArgumentException otherwise, unlike IoTGroupType's
     * fallback.
     */
    RDLTBM0205010001,
    RDLTBM0205010002,
    RDLTBM0205010003,
    RDLTBM0205010004,
    RDLTBM0205010005,
    RDLTBM0205010006,
    RDLTBM0205010007,
    RDLTBM0205010008,
    RDLTBM0205010009,

    RDLTBM0206010001,
    RDLTBM0206010002,

    RDLTBM0207010001,
    RDLTBM0207010002,

    RDLTBM0203010001,

    RDLTBM0208010001,

    RDLTBM0204010001,
    RDLTBM0204010002,
    RDLTBM0204010003,

    RDLTBM0202010001,


    // DIEN QUANG ----------------
    DQLTBMDL01070101,
    DQLTBMBU01050101,
    DQLTBMTL01040101,
    DQSWZB06000101,
    DQSWZB04000101,
    DQSWZB03000101,
    DQSWZB02000101,
    DQASUB01000101,
    DQCTZB01000101,
    DQMTZB01000101,
    DQSKZB01000101,

    DQDLZB01000101,

    //  Switch Scene
    DQSSZB01000101,
    DQSSZB02000101,

    DQDSZB01000101,

    DQMLZB02000101,
    DQSMZB01000101,

    //// end new device -----------------------


}
