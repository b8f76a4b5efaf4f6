/*
 * Defines a Binder remote interface for a paged text reader. A client gets an implementation
 * through ReaderStub.asInterface, which returns the same-process object directly or wraps a remote
 * binder in Proxy. Proxy methods write an interface token and the arguments into a Parcel and call
 * transact with a fixed code. ReaderStub.onTransact checks the token, reads the arguments in the
 * same order, calls the abstract method and writes any result back. Nullable parcelable arguments
 * are preceded by an int flag (1 present, 0 null), callbacks travel as strong binders, and both
 * sides must agree on the descriptor and every code.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.telranex.android.model.BookSettingInfo;

import java.util.List;

public interface ReaderInterface extends IInterface {
	public abstract static class ReaderStub extends Binder implements
			ReaderInterface {
		/**
		 * Written as the interface token by each Proxy method and checked by enforceInterface in
		 * onTransact, so both processes must use the same string or their calls fail the check.
		 */
		private static final String DESCRIPTOR = "com.telranex.android.view.reader.view.animation.upanddown.Readeraidl";
		/**
		 * Codes dispatched by onTransact; each must be unique and identical on both sides, and all
		 * sit in the user range that starts at FIRST_CALL_TRANSACTION (1), below the framework's
		 * reserved codes such as INTERFACE_TRANSACTION.
		 */
		static final int TRANSACTION_getChapterLineCount = 5;
		static final int TRANSACTION_getLine = 6;
		static final int TRANSACTION_getLinesAround = 8;
		static final int TRANSACTION_getLinesFrom = 9;
		static final int TRANSACTION_getOffsetAt = 7;
		static final int TRANSACTION_getPageCount = 10;
		static final int TRANSACTION_loadChapter = 1;
		static final int TRANSACTION_registerCallback = 3;
		static final int TRANSACTION_setBook = 2;
		static final int TRANSACTION_setBookSettings = 11;
		static final int TRANSACTION_unregisterCallback = 4;

		public ReaderStub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
			// find it when the caller shares the process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a local match is returned as is so calls skip parceling, and
		 * anything else is wrapped in a Proxy.
		 */
		public static ReaderInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ReaderInterface) {
				return (ReaderInterface) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Framework query for the descriptor; answering it lets a caller check which interface
			// this binder implements.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_loadChapter:
				// Reads the token Proxy wrote first; a mismatch throws SecurityException before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				Chapter tmpChapter = null;

				// Presence flag: 0 means the client passed null, so the chapter stays null and no
				// body follows.
				if (0 != data.readInt()) {
					tmpChapter = Chapter.CREATOR.createFromParcel(data);
				}

				this.loadChapter(tmpChapter);
				reply.writeNoException();

				return true;

			case TRANSACTION_setBook:
				data.enforceInterface(DESCRIPTOR);
				Book tmpBook = null;

				if (0 != data.readInt()) {
					tmpBook = Book.CREATOR.createFromParcel(data);
				}

				this.setBook(tmpBook);
				reply.writeNoException();

				return true;

			case TRANSACTION_registerCallback:
				data.enforceInterface(DESCRIPTOR);

				TtsCallback callback;

				// A received null binder yields a null callback; otherwise asInterface yields the
				// local callback or a proxy to it.
				callback = TtsCallback.TtsCallbackStub.asInterface(data
						.readStrongBinder());

				this.registerCallback(callback);
				reply.writeNoException();

				return true;
			case TRANSACTION_unregisterCallback:
				data.enforceInterface(DESCRIPTOR);

				callback = TtsCallback.TtsCallbackStub.asInterface(data
						.readStrongBinder());

				this.unregisterCallback(callback);
				reply.writeNoException();

				return true;
			case TRANSACTION_getChapterLineCount:
				data.enforceInterface(DESCRIPTOR);
				tmpChapter = null;

				if (0 != data.readInt()) {
					tmpChapter = Chapter.CREATOR.createFromParcel(data);
				}

				// The result is written after writeNoException because Proxy reads the exception
				// header first, then this int.
				int result = this.getChapterLineCount(tmpChapter);
				reply.writeNoException();
				reply.writeInt(result);

				return true;
			case TRANSACTION_getLine:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the first readInt is the page index
				// and the second the offset, matching the order Proxy writes them.
				Line resultLine = this.getLine(data.readInt(), data.readInt());
				reply.writeNoException();
				// A null result is sent as flag 0 with no body; Proxy checks the flag before
				// creating a Line.
				if (resultLine == null) {
					reply.writeInt(0);
				} else {
					reply.writeInt(1);
					resultLine.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}

				return true;

			case TRANSACTION_getOffsetAt:
				data.enforceInterface(DESCRIPTOR);
				result = this.getOffsetAt(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(result);

				return true;
			case TRANSACTION_getLinesAround:
				data.enforceInterface(DESCRIPTOR);
				Line tmpLine = null;

				if (0 != data.readInt()) {
					tmpLine = Line.CREATOR.createFromParcel(data);
				}

				// The boolean travels as an int; any nonzero value reads as true.
				boolean tmpBool = 0 != data.readInt();
				List<Line> lineList = this.getLinesAround(tmpLine, tmpBool);
				reply.writeNoException();
				// writeTypedList writes the size and then each element, or -1 for a null list;
				// Proxy reads it back with createTypedArrayList.
				reply.writeTypedList(lineList);

				return true;
				
			case TRANSACTION_getLinesFrom:
				data.enforceInterface(DESCRIPTOR);
				tmpLine = null;

				if (0 != data.readInt()) {
					tmpLine = Line.CREATOR.createFromParcel(data);
				}

				lineList = this.getLinesFrom(tmpLine);
				reply.writeNoException();
				reply.writeTypedList(lineList);

				return true;
			case TRANSACTION_getPageCount:
				data.enforceInterface(DESCRIPTOR);
				result = this.getPageCount();
				reply.writeNoException();
				reply.writeInt(result);

				return true;
				
			case TRANSACTION_setBookSettings:
				data.enforceInterface(DESCRIPTOR);
				BookSettingInfo tempBookSettings = null;

				if (0 != data.readInt()) {
					tempBookSettings = BookSettingInfo.CREATOR.createFromParcel(data);
				}

				this.setBookSettings(tempBookSettings);
				
				reply.writeNoException();
				// The settings object is echoed back with a presence flag so the client can copy
				// into its own object any changes the implementation made.
				if (tempBookSettings == null) {
					reply.writeInt(0);
				} else {
					reply.writeInt(1);
					tempBookSettings.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}

				return true;
			}
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side: each method takes two pooled Parcels and recycles them in finally, so they
		 * go back to the pool even when transact or readException throws.
		 */
		private static class Proxy implements ReaderInterface {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void loadChapter(Chapter chapter) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (chapter != null) {
						data.writeInt(1);
						chapter.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					// Flags 0 make the call synchronous: transact blocks until the stub has
					// written the reply.
					remote.transact(TRANSACTION_loadChapter, data, reply, 0);
					// Rethrows an exception the stub side reported, before any result is read.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void setBook(Book book) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (book != null) {
						data.writeInt(1);
						book.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_setBook, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallback(TtsCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the stub turns back into a
					// null callback.
					IBinder tmp = null;

					if (callback != null) {
						tmp = callback.asBinder();
					}

					data.writeStrongBinder(tmp);
					remote.transact(TRANSACTION_registerCallback, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void unregisterCallback(TtsCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					IBinder tmp = null;

					if (callback != null) {
						tmp = callback.asBinder();
					}

					data.writeStrongBinder(tmp);
					remote.transact(TRANSACTION_unregisterCallback, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public int getChapterLineCount(Chapter chapter)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (chapter != null) {
						data.writeInt(1);
						chapter.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_getChapterLineCount, data,
							reply, 0);
					reply.readException();
					// Reply values must be read in exactly the order the stub wrote them:
					// exception header, then this int.
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Line getLine(int pageIndex, int offsetInPage)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(pageIndex);
					data.writeInt(offsetInPage);
					remote.transact(TRANSACTION_getLine, data, reply, 0);
					reply.readException();
					Line localLine;
					// Flag 0 from the stub means a null Line with no body to read.
					if (reply.readInt() != 0) {
						localLine = Line.CREATOR.createFromParcel(reply);
					} else {
						localLine = null;
					}

					return localLine;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getOffsetAt(int pageIdx, int lineOffset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(pageIdx);
					data.writeInt(lineOffset);
					remote.transact(TRANSACTION_getOffsetAt, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<Line> getLinesAround(Line line, boolean isOnly) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (line != null) {
						data.writeInt(1);
						line.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Encoded as 1 or 0; the stub treats any nonzero value as true.
					data.writeInt((isOnly ? 1: 0));
					
					remote.transact(TRANSACTION_getLinesAround, data, reply, 0);
					reply.readException();
					// Builds a new list from the size-prefixed entries; a size of -1 gives null.
					return reply.createTypedArrayList(Line.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public List<Line> getLinesFrom(Line line) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (line != null) {
						data.writeInt(1);
						line.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					
					remote.transact(TRANSACTION_getLinesFrom, data, reply, 0);
					reply.readException();
					return reply.createTypedArrayList(Line.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getPageCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getPageCount, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setBookSettings(BookSettingInfo tempBookSettings)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (tempBookSettings != null) {
						data.writeInt(1);
						tempBookSettings.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_setBookSettings, data, reply, 0);
					reply.readException();
					// In-out parameter: when the stub sent the object back, its fields are read
					// into the caller's instance in place.
					if (0 != reply.readInt()) {
						tempBookSettings.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				
			}
		}
	}

	/**
	 * Implemented by subclasses of ReaderStub; same-process callers reach these directly, remote
	 * callers through Proxy.
	 */
	public abstract int getPageCount() throws RemoteException;

	public abstract int getOffsetAt(int pageIdx, int lineOffset)
			throws RemoteException;

	public abstract int getChapterLineCount(Chapter chapter)
			throws RemoteException;

	public abstract Line getLine(int pageIndex, int offsetInPage)
			throws RemoteException;

	public abstract void loadChapter(Chapter chapter) throws RemoteException;
	
	public abstract List<Line> getLinesAround(Line l, boolean lookForward) throws RemoteException;

	public abstract void registerCallback(TtsCallback callback)
			throws RemoteException;

	public abstract void setBookSettings(BookSettingInfo tempBookSettings) throws RemoteException;
	
	public abstract void setBook(Book book) throws RemoteException;

	public abstract List<Line> getLinesFrom(Line line) throws RemoteException;

	public abstract void unregisterCallback(TtsCallback callback)
			throws RemoteException;
}
