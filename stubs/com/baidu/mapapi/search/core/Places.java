// Stand-in for service Baidu Map (no map service here): the places its searches can find, a small table per city
// (name, address, latitude, longitude); a place is found by a typed text that its name holds or that holds its name.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static final String[][] TABLE = {
            {"上海", "人民广场", "黄浦区人民大道", "31.2304", "121.4737"},
            {"上海", "静安寺", "静安区南京西路1686号", "31.2235", "121.4453"},
            {"上海", "陆家嘴", "浦东新区陆家嘴环路", "31.2397", "121.4998"},
            {"上海", "徐家汇", "徐汇区漕溪北路", "31.1955", "121.4365"},
            {"上海", "上海站", "静安区秣陵路303号", "31.2497", "121.4559"},
            {"上海", "上海虹桥站", "闵行区申贵路1500号", "31.1942", "121.3203"},
            {"上海", "浦东国际机场", "浦东新区启航路900号", "31.1443", "121.8083"},
            {"上海", "虹桥国际机场", "长宁区虹桥路2550号", "31.1979", "121.3363"},
            {"北京", "天安门", "东城区东长安街", "39.9087", "116.3975"},
            {"北京", "国贸", "朝阳区建国门外大街1号", "39.9085", "116.4605"},
            {"北京", "北京站", "东城区毛家湾胡同甲13号", "39.9029", "116.4274"},
            {"北京", "北京南站", "丰台区永外大街车站路12号", "39.8652", "116.3786"},
            {"北京", "首都国际机场", "顺义区首都机场路", "40.0799", "116.6031"},
            {"深圳", "华强北", "福田区华强北路", "22.5446", "114.0855"},
            {"深圳", "世界之窗", "南山区深南大道9037号", "22.5364", "113.9736"},
            {"深圳", "深圳北站", "龙华区致远中路28号", "22.6093", "114.0291"},
            {"深圳", "宝安国际机场", "宝安区航站四路", "22.6393", "113.8107"},
            {"杭州", "西湖", "西湖区龙井路1号", "30.2431", "120.1500"},
            {"杭州", "武林广场", "拱墅区武林广场", "30.2710", "120.1640"},
            {"杭州", "杭州东站", "上城区天城路1号", "30.2906", "120.2126"},
            {"杭州", "萧山国际机场", "萧山区空港大道", "30.2295", "120.4344"},
    };

    private Places() {
    }

    /** The places of the city (of every city when none is given) whose name holds the text or is held in it. */
    public static List<PoiInfo> find(String city, String text) {
        List<PoiInfo> found = new ArrayList<>();
        String t = text == null ? "" : text.trim();
        for (String[] p : TABLE) {
            if (!t.isEmpty() && (city == null || city.isEmpty() || city.contains(p[0])) && (p[1].contains(t) || t.contains(p[1]))) {
                PoiInfo poi = new PoiInfo();
                poi.name = p[1];
                poi.address = p[2];
                poi.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
                found.add(poi);
            }
        }
        return found;
    }
}
