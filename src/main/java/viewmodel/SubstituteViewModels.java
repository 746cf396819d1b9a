package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.LicenseUploadViewModel;
import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.business.violation.entity.res.SubstituteCheckRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class SubstituteViewModels {

    public static class CheckViewModel extends BaseRequestViewModel<SubstituteCheckRes> {
    }

    public static class UploadViewModel extends LicenseUploadViewModel<HttpReqHeader> {
    }
}
