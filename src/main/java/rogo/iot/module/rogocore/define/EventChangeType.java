package rogo.iot.module.rogocore.define;

/**
 * Cloud change events. The names are the wire values (parsed by name from EventCloudNotify and
 * from broadcasts), so they must not be renamed. C, U and D mean created, updated and deleted.
 */
public enum EventChangeType {
    EDC, EDU, EDD,          // device
    EGC, EGU, EGD,          // group
    ELC, ELU, ELD,          // location
    ESC, ESU, ESD,          // scenario
    ESCC, ESCU, ESCD,       // schedule
    EAC, EAU, EAD,          // automation
    EIRC, EIRU, EIRD,       // IR data
    EUXU                    // user extra updated
}
