/*
 * Keeps the keyword screen's search history and starts the store-name search. The history is
 * stored in PrefsUtil under HISTORY_KEY as a JSON array of SearchStoreData. loadSearchHistory and
 * selectSearchData both read it through readHistory, which turns a missing or unreadable value
 * into an empty list, so the view never gets null. searchStores sends its request through the
 * activity's SearchStoreType view model, so the answer does not come back through this presenter.
 * selectSearchData rewrites the whole stored array on every choice.
 */
package presenters;

import android.text.TextUtils;

import com.calvator.car.business.store.req.SearchStoreReq;
import com.calvator.car.business.transfer.res.SearchStoreData;
import com.calvator.car.mvp.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import contract.SeekCarWashKeywordContract;
import store.StoreResTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.NetworkHelper;
import app.util.PrefsUtil;

/**
 * Store keyword search (SeekCarWashKerwordActivity): the saved search history (setting
 * "CarWashKeywordStr", which the screen clears) and the name search, whose answer reaches the
 * screen through its StoreResTypes.SearchStoreType observer.
 */
public class SeekCarWashKeywordPresenter extends BasePresenter<SeekCarWashKeywordContract.IView> {

    private static final String HISTORY_KEY = "CarWashKeywordStr";

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    public void loadSearchHistory() {
        // Shows the same panel state that searchStores uses once it is online, then shows the
        // saved list, which may be empty.
        getView().manageErroLin("3");
        getView().addSeekCarWashListData(readHistory());
    }

    public void searchStores(String keyword, String cityName) {
        // Offline, the panel switches to "1" and no request is sent.
        if (!NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().manageErroLin("1");
            return;
        }
        getView().manageErroLin("3");
        SearchStoreReq req = new SearchStoreReq();
        req.setCityName(cityName);
        req.setShopName(keyword);
        // The request goes out with the loading indicator off. Its array of SearchStoreData
        // reaches whatever observes that view model, not this presenter.
        getBaseActivity().getViewModel(StoreResTypes.SearchStoreType.class).setShowLoading(false)
                .requestWithHeader("v6_4/app/carPaintOrder/getSearchStore", req, SearchStoreData[].class);
    }

    /**
     * Puts the chosen name first in the history (once) and opens the result list for it.
     */
    public void selectSearchData(SearchStoreData data) {
        if (data == null || TextUtils.isEmpty(data.getShopName())) {
            return;
        }
        List<SearchStoreData> history = readHistory();
        // Walks backwards so a removal does not shift indexes still to be checked, and every entry
        // with the same shop name is dropped. For example, history [A, B, A] with A chosen becomes
        // [B], then [A, B].
        for (int i = history.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(history.get(i).getShopName(), data.getShopName())) {
                history.remove(i);
            }
        }
        // The newest choice goes first, and nothing caps the length, so each new name adds one
        // entry.
        history.add(0, data);
        PrefsUtil.put(HISTORY_KEY, new Gson().toJson(history));
        getView().toResultActivity(data.getShopName());
    }

    private List<SearchStoreData> readHistory() {
        String saved = PrefsUtil.getString(HISTORY_KEY);
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        try {
            SearchStoreData[] items = new Gson().fromJson(saved, SearchStoreData[].class);
            // Copies into an ArrayList because the list from Arrays.asList is fixed-size and the
            // caller removes from and inserts into it. A null parse result also gives an empty
            // list.
            return items != null ? new ArrayList<>(Arrays.asList(items)) : new ArrayList<>();
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives an empty list, and the next selection then overwrites the
            // stored value.
            return new ArrayList<>();
        }
    }
}
