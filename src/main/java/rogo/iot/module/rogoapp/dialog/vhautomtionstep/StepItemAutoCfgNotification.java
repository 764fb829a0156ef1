/*
 * Configures a notification: the user picks a duration from a fixed list of seven values and may
 * set a working time window, and finish reports the duration with the window bounds. bindTime
 * stores the minimum duration and the window, moves the picker to the minimum and labels the
 * window. The picker callback then checks each pick against that minimum. The working time row
 * only asks the listener for a window, which comes back through bindTime.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickNumber;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepItemAutoCfgNotification  extends RogoStepView.StepViewHolder {
    RecycleViewPickNumber recycleViewPickNumber;
    TextView textViewWorkingTime;
    Button buttonFinish;

    ItemAutoCfgNotificationListener itemAutoCfgNotificationListener;

    int fromTime = 0;
    int toTime = 0;
    /**
     * Last recorded pick; 0 means no pick has been recorded, so finish falls back to minTime or
     * the first list entry.
     */
    int newTime;
    int minTime = 0;
    /**
     * Set by bindTime. The next pick that differs from minTime clears it and snaps the picker back
     * to minTime's position instead of being recorded.
     */
    boolean require = false;

    int times [] = new int []{15,30,60,90,120,150,180};

    public StepItemAutoCfgNotification(View itemView) {
        super(itemView);
        recycleViewPickNumber = (RecycleViewPickNumber) itemView.findViewById(R.id.recycleview_pick_time);
        recycleViewPickNumber.setOnNumberPickerListener((number)->{
            if(minTime!=number){
                if(require){
                    require = false;
                    bindCurrentIndex();
                }else {
                    newTime = number;
                    buttonFinish.setEnabled(true);
                }
            }else{
                // Picking exactly minTime disables finish. After enableBtn sets minTime to 0 no
                // entry can match, so every pick enables it.
                buttonFinish.setEnabled(false);
            }
        });
        recycleViewPickNumber.setNumbers(times);
        recycleViewPickNumber.setCurrentItem(0);
        itemView.findViewById(R.id.view_select_time_notification).setOnClickListener((view)->{
            if(itemAutoCfgNotificationListener!=null){
                itemAutoCfgNotificationListener.onRequestWorkingTime();
            }
        });
        buttonFinish = (Button) itemView.findViewById(R.id.btn_finish);
        buttonFinish.setOnClickListener((view)->{
            if(itemAutoCfgNotificationListener == null){
                return;
            }
            // Without a pick, the time shown (minTime, else the first entry) is reported.
            itemAutoCfgNotificationListener.onCompletedConfigNotification(newTime != 0 ? newTime : (minTime != 0 ? minTime : times[0]),fromTime,toTime);
        });
        textViewWorkingTime = (TextView) itemView.findViewById(R.id.textview_working_time);
    }

    public void bindTime(int fromTime,int toTime,boolean isEnable){
        // Keeps the current minTime, for example the one given to pickTimeSeconds.
        bindTime(minTime,fromTime,toTime,isEnable);
    }

    public void bindTime(int minTime,int fromTime,int toTime,boolean isEnable){
        LogR.E("bindTime",minTime,fromTime,toTime);
        require = true;
        this.minTime = minTime;
        this.fromTime = fromTime;
        this.toTime = toTime;
        bindCurrentIndex();
        // Bind working time
        if(fromTime != 0 || toTime!=0){
            String time1 = TimeUtil.getTimeString(fromTime);
            String time2 = TimeUtil.getTimeString(toTime);
            textViewWorkingTime.setText(time1+" - "+time2);
            buttonFinish.setEnabled(isEnable);
        }else{
            textViewWorkingTime.setText(R.string.all_time);
            buttonFinish.setEnabled(true);
        }
    }

    public void enableBtn(){
        minTime = 0;
        this.buttonFinish.setEnabled(true);
    }

    public void bindCurrentIndex(){
        for (int i=0 ; i<times.length ; i++){
            // Only an exact match moves the picker: minTime 60 selects index 2, while 0 or 45
            // leaves the current position.
            if(times[i]==minTime){
                recycleViewPickNumber.setCurrentItem(i);
                break;
            }
        }
    }

    public void pickTimeSeconds(ItemAutoCfgNotificationListener itemAutoCfgNotificationListener){
        this.itemAutoCfgNotificationListener = itemAutoCfgNotificationListener;
    }

    public void pickTimeSeconds(int minTime,ItemAutoCfgNotificationListener itemAutoCfgNotificationListener){
        this.minTime = minTime;
        this.itemAutoCfgNotificationListener = itemAutoCfgNotificationListener;
    }

    public interface ItemAutoCfgNotificationListener{
        public void onRequestWorkingTime();
        public void onCompletedConfigNotification(int seconds, int fromTime, int toTime);
    }
}
