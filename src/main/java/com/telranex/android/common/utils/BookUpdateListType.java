package com.telranex.android.common.utils;

import com.google.gson.reflect.TypeToken;
import com.telranex.android.model.PushBookUpdateInfo;

import java.util.List;

/**
 * The Gson type of a pushed list of book updates.
 */
class BookUpdateListType extends TypeToken<List<PushBookUpdateInfo>> {
}
