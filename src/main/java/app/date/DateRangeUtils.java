/*
 * Turns a start and end date in yyyy-MM-dd form into one DateInfo per day, with both ends
 * included. Each entry is marked checked and carries the full date, a DateUtils label built from
 * MM.dd text, and the weekday name.
 */
package app.date;

import com.calvator.car.business.maintenance.view.entity.DateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.DateUtils;

public class DateRangeUtils {

    /**
     * 生成起止日期之间（含两端）的每一天，开始日期晚于结束日期时返回 null
     */
    public static List<DateInfo> buildDateRange(String startDate, String endDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("MM.dd");
        List<DateInfo> result = new ArrayList<>();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(df.parse(startDate));
            Calendar c1 = Calendar.getInstance();
            c1.setTime(df.parse(endDate));
            // Only an end before the start returns null. Equal dates give a single entry.
            if(c.getTimeInMillis()>c1.getTimeInMillis()){
                return null;
            }
            // For example, 2020-01-30 to 2020-02-01 yields three entries, with the calendar
            // rolling 01-31 into 02-01.
            while(true){
                Date time = c.getTime();
                String preStr = df.format(time);
                DateInfo info = new DateInfo();
                info.setCheck(true);
                info.setDataStr(preStr);
                String preStr2 = df2.format(time);
                info.setDate(DateUtils.formatRelativeDay(c,preStr2));
                info.setWeek(DateUtils.getWeekdayName(c));
                result.add(info);
                // 结束日期写法与格式不完全一致时（如 "2020-1-5"）也要停止
                if(endDate.equals(preStr) || c.getTimeInMillis()>=c1.getTimeInMillis()){
                    break;
                }
                //增加一天
                c.add(Calendar.DAY_OF_MONTH,1);
            }
        } catch (Exception e) {
            // A failed parse lands here, and the method returns the list built so far, which is
            // empty when either date cannot be parsed.
            e.printStackTrace();
        }
        return result;
    }
}
