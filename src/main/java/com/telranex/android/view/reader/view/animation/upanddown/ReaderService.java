/*
 * A bound service that keeps a small cache of laid-out chapters and reports load results to remote
 * listeners. onBind returns the binder and installs the service as the process-wide uncaught
 * exception handler; onDestroy kills the callback list and restores the earlier handler if it is
 * still installed. PreloadTask caches one chapter, broadcasts 0 on success or 1 on
 * ChapterLoadException, then preloads the chapters on either side. ChapterCache stores Chapter
 * objects and ChapterLayout objects under the same chapter-number keys, and setBook clears both.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.telranex.android.view.reader.content.text.ChapterLoadException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderService extends Service implements Thread.UncaughtExceptionHandler{

	ReaderInterface.ReaderStub binder = new ReaderBinder(this);
	ChapterCache cache = new ChapterCache(3);
	final RemoteCallbackList<TtsCallback> callbacks = new RemoteCallbackList<>();
	PreloadTask preloader = new PreloadTask();
	/** The process's handler before this service's, handed each exception and put back at destroy. */
	Thread.UncaughtExceptionHandler previousHandler;
	

	@Override
	public IBinder onBind(Intent intent) {

		// Installs this service as the handler for every thread in the process; uncaught
		// exceptions there are printed and handed on to the handler it replaces.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// The check keeps a repeat bind from saving this service as its own previous handler,
			// which would make uncaughtException call itself without end.
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);

		return binder;
	}

	final void broadcastStatus(int status) {
		try {
			// Broadcast to all clients the new value.
			final int N = callbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				TtsCallback callback = callbacks
						.getBroadcastItem(i);
				if (callback != null) {
					try {
						// PreloadTask sends 0 here after a successful load and 1 after a
						// ChapterLoadException.
						callback.onLineChanged(status);
					} catch (RemoteException e) {
						e.printStackTrace();
						// The RemoteCallbackList will take care of removing
						// the dead object for us.
					}
				}
			}
		} catch (Exception e) {
		} finally {
			callbacks.finishBroadcast();
		}
	}
	
	class ChapterCache{
		SparseArray<Chapter> chapters = new SparseArray<>();
		LinkedHashMap<Integer, ChapterLayout> pages;
		
		Book book;
		ChapterCache(int size) {
			pages = new ChapterLayoutCache(this,6,0.75f, true,ReaderService.this,size);
		}
		/**
		 * Setting needsLayout makes getOrLoadPage call layout() again on the next access to each
		 * cached page.
		 */
		synchronized void invalidateAll(){
			Iterator<Map.Entry<Integer, ChapterLayout>> i = pages.entrySet().iterator();
			while(i.hasNext()){
				i.next().getValue().needsLayout = true;
			}
		}
		/**
		 * Both maps are emptied so that chapters and layouts keyed by number from the previous
		 * book are never returned for the new one.
		 */
		synchronized void setBook(Book book){
			pages.clear();
			chapters.clear();
			this.book = book;
		}
		
		int getChapterCount(){
			return book.getChapterCount();
		}
		
		Chapter getChapter(int index){
			return chapters.get(index);
		}
		
		
		synchronized ChapterLayout getPageAt(int index){
			return getOrLoadPage(chapters.get(index));
		}
		
		synchronized ChapterLayout getOrLoadPage(Chapter chapter){
			if(chapter == null){
				return null;
			}
			// On a miss the layout is built by cacheChapter and read back; if that throws, page
			// stays null and null is returned.
			ChapterLayout page = pages.get(chapter.getChapterNum());
			if(page == null){
				try {
					cacheChapter(chapter);
					page =  pages.get(chapter.getChapterNum());
				} catch (ChapterLoadException e) {
					e.printStackTrace();
				}
			}else{
				if(page.getText() == null || page.needsLayout){
					// Chapters of type 2 or 3 are returned as stored, without a new layout pass.
					if(page.chapter.getType() != 2 && page.chapter.getType() != 3){
						try {
							page.layout();
						} catch (ChapterLoadException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return page;
		}
		synchronized void cacheChapter( Chapter chapter) throws ChapterLoadException {
			if(chapter == null){
				return;
			}
			// The first Chapter stored for a number is kept, and later duplicates with the same
			// number are ignored.
			if(chapters.get(chapter.getChapterNum()) == null){
				chapters.put(chapter.getChapterNum(), chapter);
				
			}
			if(!pages.containsKey(chapter.getChapterNum())){
				ChapterLayout page = new ChapterLayout(book, chapter);
				pages.put(chapter.getChapterNum(), page);
			}
		}
		void preloadChapter(int index){
			// With 10 chapters, indexes -1 and 10 return here, so preloading around chapter 0
			// loads only chapter 1.
			if(index<0 || index >= getChapterCount()){
				return;
			}
			Chapter c;
			// Without a book path only a chapter that is already stored can be cached, and a null
			// result makes cacheChapter return. With a path, a new Chapter is built from the index
			// alone.
			if(TextUtils.isEmpty(book.bookPath)){
				c = chapters.get(index);
			}else{
				c = new Chapter("", index, "");
			}
			try {
				cacheChapter(c);
			} catch (ChapterLoadException e) {
				e.printStackTrace();
			}
		}
	}
	
	class PreloadTask implements Runnable{
		Chapter chapter;
		@Override
		public void run() {
			try {
				// chapter must be assigned before this task runs.
				cache.cacheChapter(chapter);
				broadcastStatus(0);
			} catch (ChapterLoadException e) {
				broadcastStatus(1);
			}
			// The neighbours are loaded after the broadcast, so listeners hear about the requested
			// chapter first.
			cache.preloadChapter(chapter.getChapterNum()-1);
			cache.preloadChapter(chapter.getChapterNum()+1);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		callbacks.kill();
		// The previous handler is restored only if this service is still the default, so a handler
		// installed later is left in place.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// When no handler existed before the bind, the exception is only printed.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
	
}
