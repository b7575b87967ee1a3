/*
 * Builds a repair request form. Contact name, phone, floor and room are first filled in from the
 * current member in MemoryCache. Each row opens its own dialog: Dialog_FamilyPick,
 * Repair_relation, Repairs_adress_commona or Dialog_Repair_ProjectSelect. The dialog's callback
 * writes the choice back into a TextView and keeps the matching id or value in the view's tag. The
 * time row opens a popup with three wheels: one of the next seven days, an hour from 9 to 17 and a
 * minute in steps of ten. A time earlier than now is rejected. Storage permissions are requested
 * when the screen is created.
 */
package com.community.custom.android.activity;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.atask.data.BeanFamilyItem;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_RepairOrderMsg;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelHelperByV7;

public class Activity_Repairs_Main extends AppSuperAutoActivity {

    /**
     * layfloor and layproject are filled by ViewUtils.inject in onCreate and are null before it
     * runs. The other layouts and text views are looked up in initView.
     */
    @ViewInject(R.id.repairs_floor_lay)
    private LinearLayout layfloor;
    @ViewInject(R.id.repairs_project_lay)
    private LinearLayout layproject;
    private LinearLayout layaddress,layrela,laytime;
    /**
     * Static, so one value is shared across all instances. onCreate resets it to 1 each time, and
     * it is handed to Dialog_Repair_ProjectSelect.
     */
    public static int inout = 1;

    TextView name,phone,address_name,choosetime;

    private Data_RepairOrderMsg data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repairs_layout);
        // Must run before initView, which calls methods on the injected layfloor and layproject.
        ViewUtils.inject(this);
        inout = 1;
        RxPermissions rxPermissions = new RxPermissions(this);
        // Asks for both storage permissions at once. The per-permission results are not acted on
        // here.
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe();
        initView();



    }





    private void initView() {
        name=(TextView)findViewById(R.id.repairs_rela_name);
        phone=(TextView)findViewById(R.id.repairs_rela_phone);
        address_name=(TextView)findViewById(R.id.repairs_address_txt);
        choosetime=(TextView)findViewById(R.id.repairs_time_choose) ;

        name.setText(MemoryCache.getInstance().getCurrentMember()
                .getOwner_name());
        phone.setText(MemoryCache.getInstance().getCurrentMember()
                .getMobile());


        // Floor and room come from the member's room object, so the cached member must have one
        // when this screen opens.
        final TextView num= (TextView) layfloor.findViewById(R.id.repairs_floor_num);
        num.setText(MemoryCache.getInstance().getCurrentMember()
                .getRoom().getFloor());
        final TextView number= (TextView) layfloor.findViewById(R.id.repairs_floor_number);

        number.setText(MemoryCache.getInstance().getCurrentMember()
                .getRoom().getRoom());

        layaddress=(LinearLayout)findViewById(R.id.repairs_address_lay);
        layrela=(LinearLayout)findViewById(R.id.repairs_rela_lay);
        laytime=(LinearLayout)findViewById(R.id.repairs_time_lay);

        // The tag holds the family id of the chosen room. It starts as the member's own and is
        // replaced when another room is picked.
        layfloor.setTag("" + MemoryCache.getInstance().getCurrentMember()
                .getXiaoqu_family_id());

        layfloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member's handle community id is passed as the third argument, so the
                // dialog's room list follows that id.
                int   xiaoq = MemoryCache.getInstance().getCurrentMember()
                        .getHandleXiaoqu_id();
                Dialog_FamilyPick dia=new Dialog_FamilyPick(Activity_Repairs_Main.this,R.style.dialog_fullscreen_havetitle_animleftright,xiaoq);
                dia.setName(num.getText().toString());
                dia.setNumber(number.getText().toString());
                dia.setOnSelectItem(new Dialog_FamilyPick.OnSelectItem() {
                    @Override
                    public void onSelect(BeanFamilyItem item) {

                        num.setTextColor(getResources().getColor(R.color.textcolor_62));
                        num.setText(""+item.floor);
                        number.setText(""+item.room);

                        layfloor.setTag("" + item.xiaoqu_family_id);



                    }
                });



            }
        });


        layrela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Repair_relation repair_relation= new Repair_relation(Activity_Repairs_Main.this,R.style.dialog_fullscreen_havetitle_animleftright);
                repair_relation.setName(name.getText().toString());
                repair_relation.setPhone(phone.getText().toString());
                repair_relation.setOnResult(new Repair_relation.OnResult() {
                    @Override
                    public void getString(String name, String phone) {

                        // The field names are qualified because the callback parameters name and
                        // phone hide the activity fields.
                        Activity_Repairs_Main.this.name.setText(name);
                        Activity_Repairs_Main.this.phone.setText(phone);
                    }
                });

            }
        });


        layaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                new Repairs_adress_commona(Activity_Repairs_Main.this, R.style.dialog_fullscreen_havetitle_animleftright).setOnResult(new Repairs_adress_commona.OnResult() {
                    @Override
                    public void getString(String s) {


                        address_name.setText(s);
                        address_name.setTag(s);
                        address_name.setTextColor(getResources().getColor(R.color.textcolor_62));
                    }
                });

            }


        });


        layproject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Dialog_Repair_ProjectSelect dialog= new Dialog_Repair_ProjectSelect(Activity_Repairs_Main.this, R.style.dialog_fullscreen_havetitle_animleftright, inout);
                dialog.setOnSelectItem(new Dialog_Repair_ProjectSelect.OnSelectItem() {
                    @Override
                    public void onSelect(String id,String name1) {


                        TextView view = (TextView)findViewById(R.id.repairs_project_choose);
                        view.setText(name1);
                        view.setTextColor(getResources().getColor(R.color.textcolor_62));
                        // The text shows the project name and the tag keeps its id.
                        view.setTag(String.valueOf(id));
                    }
                });

            }
        });

        laytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final View pickerView = LayoutInflater.from(Activity_Repairs_Main.this).inflate(R.layout.diaglog_wheel_three_line, null);
                // Filled by init with seven date strings. onSubmit indexes the same array by the
                // first wheel's position, so wheel position and array index line up.
                final String[] datas = new String[7];
                final PopupWindow popupWindow = new PopupWindow(pickerView, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, true) {
                    @ViewInject(R.id.empty1_th)
                    public WheelView empty1_th;
                    @ViewInject(R.id.empty2_th)
                    public WheelView empty2_th;
                    @ViewInject(R.id.empty3_th)
                    public WheelView empty3_th;



                    // Minute labels, despite the name; the third wheel's position indexes this
                    // array.
                    public String[] arr_seconds = {"0分", "10分", "20分", "30分"
                            , "40分", "50分"};
                    public String[] clock_time = {"9点", "10点", "11点" , "12点", "13点", "14点", "15点", "16点","17点"};
                    @OnClick(2131296359)
                    public void onCancel(View v){
                        dismiss();
                    }
                    @OnClick(2131297247)
                    public void onSubmit(View v){

                        // Each wheel position picks its label, and the three labels are then
                        // joined with spaces and parsed as a date and time.
                        String c_day = datas[empty1_th.getCurrentItem()];
                        String c_h = clock_time[empty2_th.getCurrentItem()];
                        String c_m = arr_seconds[empty3_th.getCurrentItem()];



                        SimpleDateFormat    formatter    =   new SimpleDateFormat    ("yyyy-MM-dd HH点mm分");
                        Date curDate    =   new Date();
                        Date curDate1 = null ;
                        try {
                            curDate1 = formatter.parse(c_day+" "+c_h+" "+c_m);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Strictly earlier than now is rejected, and the popup stays open so the
                        // user can choose again.
                        if (curDate.after(curDate1))
                        {
                            DebugToast.mustShow("服务时间不能小于当前时间");
                        }
                        else
                        {
                            // The tag and the text get the same string, with a space between day
                            // and hour and none between hour and minute, for example the day
                            // followed by "14点30分".
                            choosetime.setTag(datas[empty1_th.getCurrentItem()] + " " + clock_time[empty2_th.getCurrentItem()]+arr_seconds[empty3_th.getCurrentItem()]);
                            choosetime.setText(datas[empty1_th.getCurrentItem()] + " " + clock_time[empty2_th.getCurrentItem()]+arr_seconds[empty3_th.getCurrentItem()]);
                            choosetime.setTextColor(getResources().getColor(R.color.textcolor_62));
                            dismiss();
                        }


                    }

                    // Index 0 keeps today, and each later step adds one day to the calendar it has
                    // already moved. datas therefore holds seven consecutive days starting today.
                    // Because Calendar is lenient by default, stepping past the last day of the
                    // year rolls over into the next year.
                    public void init(){
                        Calendar calendar = Calendar.getInstance();
                        for(int i=0; i<7; i++){
                            if(i==0){
                                calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR));
                            }else{
                                calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR)+1);
                            }
                            Date date = calendar.getTime();
                            SimpleDateFormat    formatter    =   new SimpleDateFormat    ("yyyy-MM-dd");
                            String s = formatter.format(date);
                            datas[i] = s;
                        }
                        empty1_th.setAdapter(new ArrayWheelAdapter<String>(datas));
                        empty2_th.setAdapter(new ArrayWheelAdapter<String>(clock_time));
                        empty3_th.setAdapter(new ArrayWheelAdapter<String>(arr_seconds));
                    }
                };
                // Must run before init, because init sets adapters on the injected wheels and the
                // click handlers are wired by the same call.
                ViewUtils.inject(popupWindow, pickerView);
                // init() is only reachable through reflection on the anonymous subclass
                try {
                    popupWindow.getClass().getMethod("init").invoke(popupWindow);
                } catch (Exception e) {
                }
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // Dimmed while the picker is open. The dismiss listener below restores full
                // opacity.
                backgroundAlpha(0.5f);// 屏幕透明度0.0-1.0 1表示完全不透明
                WheelHelperByV7.doMarginInBottom(popupWindow,Activity_Repairs_Main.this,pickerView);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);// 屏幕透明度0.0-1.0 1表示完全不透明
                    }
                });
            }
        });
    }



    /**
     * Sets the alpha of the whole activity window. Values run from 0.0 to 1.0, and this screen
     * uses 0.5 and 1.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private List<String> returnFile2String(List<File> fileFull) {
        List<String> files = new ArrayList<String>();
        for (File file : fileFull) {
            files.add(file.getPath());
        }
        return files;
    }

}
