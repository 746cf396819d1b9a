package app.viewmodel;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.mine.res.PersonalInfo;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class MineViewModels {

    public static class TicketPacketViewModel extends BaseRequestViewModel<PersonalInfo> {
    }
}
