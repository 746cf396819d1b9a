package api;

import lk.d0_2;

import re.j_2;

import sl.o_2;
import sl.w_2;
import sl.y_2;

/**
 * The caller supplies the whole path string on every call.
 */
public interface ApiService {
    @o_2
    @w_2
    j_2<d0_2> fetchDetail(@y_2 String path);
}
