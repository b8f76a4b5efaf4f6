/*
 * Declares the reader's Retrofit requests, each returning a Call that runs only when executed or
 * enqueued, with its answer wrapped in RetrofitResult. The two red packet fetches and the end page
 * are keyed by the book id; opening a packet is keyed by its numeric packet id.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookEndPageData;
import com.telranex.android.model.json.ReadRedPaperGet;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The page reader's requests around reading: red packets (one for reading a while, one for
 * finishing a book, opening one, and their pictures), the end page of a book, and the report of an
 * error in a chapter.
 */
public interface ReaderApi {
    @GET("reader/redpaper/get")
    Call<RetrofitResult<ReadRedPaperGet>> getRedPaper(@Query("bookId") String bookId);

    @GET("reader/redpaper/award")
    Call<RetrofitResult<ReadRedPaperGet>> awardRedPaper(@Query("bookId") String bookId);

    /**
     * The id travels as a query parameter of the POST, so the request has no body.
     */
    @POST("reader/redpaper/open")
    Call<RetrofitResult<ReadRedPaperGet>> openRedPaper(@Query("packetid") long packetId);

    @GET("reader/redpaper/picture")
    Call<RetrofitResult<RedPaperBitmapModel>> getRedPaperPicture();

    @GET("reader/end")
    Call<RetrofitResult<BookEndPageData>> getBookEnd(@Query("bookId") String bookId);

    /**
     * All four values go out as query parameters of the POST; the payload type is Object, so its
     * content is not bound to any model.
     */
    @POST("reader/error")
    Call<RetrofitResult<Object>> reportError(@Query("bookId") String bookId, @Query("chapterId") String chapterId,
            @Query("type") String type, @Query("content") String content);
}
