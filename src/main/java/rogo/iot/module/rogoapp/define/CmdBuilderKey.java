/*
 * Enum constants naming the keys used when building commands, covering targets, values, delays and
 * schedule times.
 */
package rogo.iot.module.rogoapp.define;

public enum CmdBuilderKey {
    Id, BuildFor,
    CommandJson, ShowDeleteOption, DeleteCommand,
    Label, Desc, ListCmdJson, CmdForSchedule,
    CmdCtlTypeSupport, DeviceType, CmdValueType, CmdValue, TargetIds, TargetEntity, CmdDelay,
    TimeSchedule, DaySchedule, ModeTime, FromTime, ToTime, RevertTime
}
