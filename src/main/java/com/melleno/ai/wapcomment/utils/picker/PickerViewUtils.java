/*
 * Builds and shows bottom-anchored date/time pickers and cascading option pickers, and returns the
 * user's choice through the nested callback interfaces. Each create method configures a
 * TimePickerBuilder or OptionsPickerBuilder with the shared cancel/confirm texts and dialog mode,
 * attaches data, anchors the dialog with setShowLocation and shows it. The region pickers first
 * build province, city and district lists on an io thread, either from an assets JSON file read by
 * getAssets or from KtProvincesCitiesEntityItem data, and then open an option picker on the main
 * thread. The lists are index-parallel: entry i of the city lists belongs to province i, and
 * district list [i][c] belongs to city c of that province.
 */
package com.melleno.ai.wapcomment.utils.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melleno.ai.wapcomment.entity.KtProvincesCitiesEntityItem;
import com.melleno.ai.wapcomment.utils.DisplayUtil;
import com.melleno.ai.wapcomment.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class PickerViewUtils {
    /**
     * Button labels shared by every picker built here: the first is the cancel text and the second
     * the confirm text.
     */
    public static final String cancel = "取消";
    public static final String confirm = "确定";
    /**
     * Default selectable range for time pickers that get no explicit bounds: 2012-01-01 00:00:00
     * through 2099-12-31 23:59:59. Both ends are built with Joda in the default time zone and
     * converted with toCalendar(Locale.CHINA); these two Calendar objects are shared by every such
     * picker.
     */
    public static final Calendar startDate = new DateTime(2012, 1, 1, 0, 0, 0).toCalendar(Locale.CHINA);
    public static final Calendar endDate = new DateTime(2099, 12, 31, 23, 59, 59).toCalendar(Locale.CHINA);

    public interface OnDateTimePickerSelectInter {
        void onOptionsSelect(DateTime dateTime, View v);
    }

    /**
     * Receives the Date chosen in a time picker and the view the library passes; every
     * createTimePickerView overload calls it only when it is non-null.
     */
    public interface OnTimePickerSelectInter {
        void onOptionsSelect(Date dateTime, View v);
    }

    public interface OnCustomDateTimePickerSelectInter {
        void onOptionsSelect(DateTime dateTime, int type, View v);
    }

    public interface OnCustomPickerSelectInter {
        void onOptionsSelect(ArrayList<Object> options1Items, ArrayList<Object> options2Items,
                             ArrayList<Object> options3Items, int options1, int options2, int options3, View v);
    }

    /**
     * Receives the selected index of each of up to three columns, as the library reports them, for
     * pickers fed plain Object lists.
     */
    public interface OnOptionsPickerSelectInter {
        void onOptionsSelect(int optionsValues1, int optionsValues2, int optionsValues3, View v);
    }


    /**
     * Gets back the same lists the picker displayed along with the chosen indices, so a caller
     * resolves the city as optionsItems2.get(v1).get(v2) and the district as
     * options3Items.get(v1).get(v2).get(v3); options3Items is null for the two-level picker built
     * from KtProvincesCitiesEntityItem.
     */
    public interface OnProvinceCityDistrictPickerSelectInters {
        void onOptionsSelect(List<ProvinceEntity> optionsItems1, List<List<ProvinceEntity.CityEntity>> optionsItems2,
                             List<List<List<ProvinceEntity.CityEntity.DistrictEntity>>> options3Items,
                             int optionsValues1, int optionsValues2, int optionsValues3, View v);
    }


    /**
     * Opens a time picker preselected at mDate and limited to the static range; type goes to
     * setType unchanged and selects which time columns appear.
     */
    public static void createTimePickerView(Context context, final OnTimePickerSelectInter inter, boolean[] type, Calendar mDate) {
        // The library listener forwards to inter only when inter is non-null, so a null callback
        // leaves confirm with no further effect.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(date, v);
                }
            }
        }).setDate(mDate)
                .setType(type)
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .build();
        // Must run after build(), because setShowLocation works on the built picker's dialog and
        // container.
        setShowLocation(pvTime, Gravity.BOTTOM);
        pvTime.show();
    }

    /**
     * Same as the mDate overload but without setDate, so the library chooses the initial
     * selection.
     */
    public static void createTimePickerView(Context context, final OnTimePickerSelectInter inter, boolean[] type) {
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(date, v);
                }
            }
        }).setType(type)
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .build();
        setShowLocation(pvTime, Gravity.BOTTOM);
        pvTime.show();
    }

    /**
     * Caller-bounded variant: the startDate and endDate parameters shadow the static fields, so
     * the static range is not applied here.
     */
    public static void createTimePickerView(Context context, final OnTimePickerSelectInter inter, boolean[] type, Calendar mDate, Calendar startDate, Calendar endDate) {
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(date, v);
                }
            }
        }).setDate(mDate)
                .setType(type)
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .build();
        setShowLocation(pvTime, Gravity.BOTTOM);
        pvTime.show();
    }

    /**
     * Wraps a Date in a Calendar in the default time zone and locale, for example to pass as mDate
     * to createTimePickerView.
     */
    public static Calendar dataToCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static Calendar timeToCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, 0);
        c.setTime(date);
        return c;
    }

    /**
     * Range-limited variant with no initial date; its startDate and endDate parameters shadow the
     * static defaults.
     */
    public static void createTimePickerView(Context context, final OnTimePickerSelectInter inter, boolean[] type, Calendar startDate, Calendar endDate) {
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(date, v);
                }
            }
        }).setType(type)
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .build();
        setShowLocation(pvTime, Gravity.BOTTOM);
        pvTime.show();
    }


    /**
     * Three-level picker over plain Object lists, where each level is nested by the index of the
     * level above: optionsItems2.get(1) holds the second-level entries for optionsItems1 item 1.
     */
    public static void createOptionsPickerView(Context context, List<Object> optionsItems1,
                                               List<List<Object>> optionsItems2,
                                               List<List<List<Object>>> optionsItems3,
                                               final OnOptionsPickerSelectInter inter) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(options1, options2, options3, v);
                }
            }
        }).setCancelText(cancel)
                .setSubmitText(confirm)
                .isDialog(true)
                .build();
        // Data is attached through setPicker after build() and before show.
        pvOptions.setPicker(optionsItems1, optionsItems2, optionsItems3);
        setShowLocation(pvOptions, Gravity.BOTTOM);
        // Any exception from show is printed and dropped, so the method returns without a dialog
        // instead of propagating the failure.
        try {
            pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-level version: only two lists go to setPicker.
     */
    public static void createOptionsPickerView(Context context, List<Object> optionsItems1,
                                               List<List<Object>> optionsItems2,
                                               final OnOptionsPickerSelectInter inter) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(options1, options2, options3, v);
                }
            }
        }).setCancelText(cancel)
                .setSubmitText(confirm)
                .isDialog(true)
                .build();
        pvOptions.setPicker(optionsItems1, optionsItems2);
        setShowLocation(pvOptions, Gravity.BOTTOM);
        try {
            pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-column picker; here an exception from show is not caught and reaches the caller.
     */
    public static void createOptionsPickerView(Context context, List<Object> optionsItems1, final OnOptionsPickerSelectInter inter) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(options1, options2, options3, v);
                }
            }
        }).setCancelText(cancel)
                .setSubmitText(confirm)
                .isDialog(true)
                .build();
        pvOptions.setPicker(optionsItems1);
        setShowLocation(pvOptions, Gravity.BOTTOM);
        pvOptions.show();
    }

    /**
     * Single-column picker that opens on the item at position, which is set on the builder through
     * setSelectOptions.
     */
    public static void createOptionsPickerView(Context context, List<Object> optionsItems1, int position, final OnOptionsPickerSelectInter inter) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(options1, options2, options3, v);
                }
            }
        }).setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .isDialog(true)
                .setSelectOptions(position)//设置选项值
                .build();
        pvOptions.setPicker(optionsItems1);
        setShowLocation(pvOptions, Gravity.BOTTOM);

        try {
            pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从assets的json文件初始化省州市区对话框
     */
    public static void createProvincePickerView(String fileName, Context context, final OnProvinceCityDistrictPickerSelectInters inter) {
        // The three result lists are captured by the async task and filled on the io thread, and
        // the subscriber reads them only after onNext, so they are complete when the picker gets
        // them.
        List<ProvinceEntity> options1Items = new ArrayList<>();
        List<List<ProvinceEntity.CityEntity>> options2Items = new ArrayList<>();
        List<List<List<ProvinceEntity.CityEntity.DistrictEntity>>> options3Items = new ArrayList<>();
        // 初始化地市数据
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The asset must hold a JSON object whose list field is the province array that
                // ProvinceJsonEntity maps. Any exception thrown while reading or parsing ends the
                // stream with an error, so the picker does not open.
                String JsonData = PickerViewUtils.getAssets(context, fileName);
                ProvinceJsonEntity entity = GsonUtils.Companion.jsonToBean(JsonData, ProvinceJsonEntity.class);
                ArrayList<ProvinceEntity> jsonBean = entity.list;
                /**
                 * 添加省份数据
                 */
                for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                    options1Items.add(jsonBean.get(i));//省份
                    List<ProvinceEntity.CityEntity> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    List<List<ProvinceEntity.CityEntity.DistrictEntity>> districtList = new ArrayList<>();
                    // Each city is copied into a new CityEntity that carries only label and value,
                    // and its district list goes to districtList at the same index c. For example,
                    // a province with city A (3 districts) and city B (2) adds [A, B] to
                    // options2Items and [[3 items], [2 items]] to options3Items.
                    for (int c = 0; c < jsonBean.get(i).children.size(); c++) {
                        // CityEntity is a non-static inner class, so it needs an enclosing
                        // instance; a throwaway ProvinceEntity serves as that outer object.
                        ProvinceEntity.CityEntity cityEntity = new ProvinceEntity().new CityEntity();
                        cityEntity.label = jsonBean.get(i).children.get(c).label;
                        cityEntity.value = jsonBean.get(i).children.get(c).value;
                        cityList.add(cityEntity);
                        districtList.add(jsonBean.get(i).children.get(c).children);
                    }
                    options2Items.add(cityList);
                    options3Items.add(districtList);
                }

                //用于判断异步执行任务执行结束
                emitter.onNext(0);
                // The 0 emitted just before carries no data and only signals that the lists are
                // filled; the subscriber ignores the value and reads the captured lists.
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Runs on the main thread because of the final observeOn, which showing
                        // the dialog needs. The subscribe body above runs on an io thread because
                        // the subscribeOn nearest Observable.create decides where subscription
                        // happens.
                        createOptionsPickerView(context, options1Items, options2Items, options3Items, inter);
                    }
                });
    }

    /**
     * 初始化省州市区对话框
     */
    public static void createProvinceCityDistrictPickerView(Context context, int selectOptions1, int selectOptions2
            , int selectOptions3
            , ArrayList<KtProvincesCitiesEntityItem> citiesEntityItem, final OnProvinceCityDistrictPickerSelectInters inter) {
        // Delegates to the two-level builder for KtProvincesCitiesEntityItem data, so this picker
        // has no district column; selectOptions3 is still passed on.
        createProvincePickerView(citiesEntityItem, context, selectOptions1, selectOptions2, selectOptions3, inter);

    }

    /**
     * 初始化省州市区对话框
     */
    public static void createProvinceCityDistrictPickerView(Context context, int selectOptions1, int selectOptions2, int selectOptions3, final OnProvinceCityDistrictPickerSelectInters inter) {
        // Uses the asset address.json, which on this path must be a top-level JSON array of
        // provinces, each holding children cities that in turn hold children districts.
        createProvincePickerView("address.json", context, selectOptions1, selectOptions2, selectOptions3, inter);
    }

    /**
     * Unlike the single-file overload, parses the asset as a bare array through jsonToBeanList
     * instead of through ProvinceJsonEntity, and opens the picker at the given indices.
     */
    public static void createProvincePickerView(String fileName, Context context, int selectOptions1, int selectOptions2, int selectOptions3, final OnProvinceCityDistrictPickerSelectInters inter) {
        List<ProvinceEntity> options1Items = new ArrayList<>();
        List<List<ProvinceEntity.CityEntity>> options2Items = new ArrayList<>();
        List<List<List<ProvinceEntity.CityEntity.DistrictEntity>>> options3Items = new ArrayList<>();
        // 初始化地市数据
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                String JsonData = PickerViewUtils.getAssets(context, fileName);
                ArrayList<ProvinceEntity> jsonBean = (ArrayList<ProvinceEntity>) GsonUtils.Companion.jsonToBeanList(JsonData, ProvinceEntity.class);
                /**
                 * 添加省份数据
                 */
                for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                    options1Items.add(jsonBean.get(i));//省份
                    List<ProvinceEntity.CityEntity> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    List<List<ProvinceEntity.CityEntity.DistrictEntity>> districtList = new ArrayList<>();
                    // Builds the same index-parallel city and district lists as the
                    // ProvinceJsonEntity path, again copying only label and value into each
                    // CityEntity.
                    for (int c = 0; c < jsonBean.get(i).children.size(); c++) {
                        ProvinceEntity.CityEntity cityEntity = new ProvinceEntity().new CityEntity();
                        cityEntity.label = jsonBean.get(i).children.get(c).label;
                        cityEntity.value = jsonBean.get(i).children.get(c).value;
                        cityList.add(cityEntity);
                        districtList.add(jsonBean.get(i).children.get(c).children);
                    }
                    options2Items.add(cityList);
                    options3Items.add(districtList);
                }

                //用于判断异步执行任务执行结束
                emitter.onNext(0);
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw indices are passed on unchanged; the receiving overload turns -1
                        // into 0 in each column.
                        createOptionsPickerView(context, options1Items, options2Items, options3Items, selectOptions1,
                                selectOptions2, selectOptions3, inter);
                    }
                });
    }
    /**
     * Two-level variant over KtProvincesCitiesEntityItem data that is already loaded: each title
     * becomes a label and each value stays a value, for provinces and cities alike; no district
     * list is built.
     */
    public static void createProvincePickerView(ArrayList<KtProvincesCitiesEntityItem> citiesEntityItem, Context context, int selectOptions1, int selectOptions2, int selectOptions3, final OnProvinceCityDistrictPickerSelectInters inter) {
        List<ProvinceEntity> options1Items = new ArrayList<>();
        List<List<ProvinceEntity.CityEntity>> options2Items = new ArrayList<>();
        // 初始化地市数据
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

                /**
                 * 添加省份数据
                 */
                for (int i = 0; i < citiesEntityItem.size(); i++) {//遍历省份
                    // The province is a new ProvinceEntity, so its children field stays unset; the
                    // picker reads cities only from options2Items.
                    ProvinceEntity provinceEntity = new ProvinceEntity();
                    provinceEntity.label = citiesEntityItem.get(i).getTitle();
                    provinceEntity.value = citiesEntityItem.get(i).getValue();
                    options1Items.add(provinceEntity);//省份
                    List<ProvinceEntity.CityEntity> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    // For example, an item with cities X and Y adds a two-entry list to
                    // options2Items at the same index as its province.
                    for (int c = 0; c < citiesEntityItem.get(i).getCities().size(); c++) {
                        ProvinceEntity.CityEntity cityEntity = new ProvinceEntity().new CityEntity();
                        cityEntity.label = citiesEntityItem.get(i).getCities().get(c).getTitle();
                        cityEntity.value = citiesEntityItem.get(i).getCities().get(c).getValue();
                        cityList.add(cityEntity);
                    }
                    options2Items.add(cityList);
                }

                //用于判断异步执行任务执行结束
                emitter.onNext(0);
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // options3Items is null here, so setPicker gets no third level and the
                        // callback also receives null for options3Items.
                        createOptionsPickerView(context, options1Items, options2Items, null, selectOptions1,
                                selectOptions2, selectOptions3, inter);
                    }
                });
    }

    /**
     * Shows the three-level region picker with no preselection and gives the callback the same
     * lists it displays, so the indices from the library can be turned back into entities.
     */
    public static void createOptionsPickerView(Context context, List<ProvinceEntity> options1Items,
                                               List<List<ProvinceEntity.CityEntity>> options2Items,
                                               List<List<List<ProvinceEntity.CityEntity.DistrictEntity>>> options3Items,
                                               final OnProvinceCityDistrictPickerSelectInters inter) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(options1Items, options2Items, options3Items, options1, options2, options3, v);
                }
            }
        }).setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .isDialog(true)
                .build();
        // The lists must stay index-parallel: options2Items.get(i) belongs to
        // options1Items.get(i), and options3Items.get(i).get(c) belongs to city c of province i.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        setShowLocation(pvOptions, Gravity.BOTTOM);

        try {
            pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 省州市区对话框，-1 的选中位置按 0 处理
     */
    public static void createOptionsPickerView(Context context, List<ProvinceEntity> options1Items,
                                               List<List<ProvinceEntity.CityEntity>> options2Items,
                                               List<List<List<ProvinceEntity.CityEntity.DistrictEntity>>> options3Items,
                                               int selectOptions1, int selectOptions2, int selectOptions3, final OnProvinceCityDistrictPickerSelectInters inter) {
        // Maps -1 to 0 in each column; for example, (-1, 2, -1) becomes (0, 2, 0). Any other
        // value, including other negatives or indices past the end of a list, goes to
        // setSelectOptions unchanged.
        selectOptions1 = selectOptions1 == -1 ? 0 : selectOptions1;
        selectOptions2 = selectOptions2 == -1 ? 0 : selectOptions2;
        // Logs the third index before it is normalised.
        Log.e("selectOptions3", "" + selectOptions3);
        selectOptions3 = selectOptions3 == -1 ? 0 : selectOptions3;
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (null != inter) {
                    inter.onOptionsSelect(options1Items, options2Items, options3Items, options1, options2, options3, v);
                }
            }
        }).setCancelText(cancel)//取消按钮文字
                .setSubmitText(confirm)//确认按钮文字
                .setSelectOptions(selectOptions1, selectOptions2, selectOptions3)
                .isDialog(true)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        setShowLocation(pvOptions, Gravity.BOTTOM);
        try {
            pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Anchors a built picker's dialog: the container gets the full screen width (the x value from
     * DisplayUtil.getScreenMetrics), wrap-content height, zero side margins and the given gravity.
     * The window gets the library's slide animation and the same gravity. Nothing changes when the
     * picker has no dialog.
     */
    private static void setShowLocation(BasePickerView pvTime, int location) {
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.getScreenMetrics(pvTime.getDialog().getContext()).x, FrameLayout.LayoutParams.WRAP_CONTENT, location);

            // Margins are zeroed so the full-width container reaches both screen edges.
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            // When the dialog has no window, only the container layout is changed.
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(location);
            }
        }
    }


    /**
     * 将assets文件夹给的json文件转化为字符串
     */
    public static String getAssets(Context context, String fileName) {
        // readLine drops line terminators and they are not added back, so the lines are joined
        // directly: "[" followed by "{...}" becomes "[{...}". JSON still parses, because outside
        // string values newlines are only whitespace.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Try-with-resources closes the reader and the asset stream even when a read fails.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // A failure to open or read is printed and swallowed, and whatever text was collected
            // so far is returned, so callers never see an exception from this method.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


}
