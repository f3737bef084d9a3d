/*
 * One process-wide instance hands out message ids from a single counter guarded by a private lock.
 * The single, batch and short variants all advance that same counter, so they never return the
 * same id until the counter wraps.
 */
package cn.alrinix.sms.util;

public class MessageId {
	private static MessageId _MessageId = new MessageId();

	private Object lockObject = new Object();

	private int i = 0;

	public static MessageId GetMessageId() {

		return _MessageId;
	}

	public int GetID() {
		synchronized (this.lockObject) {
			// After Integer.MAX_VALUE the next id is 1, so ids start at 1 and never overflow to
			// negative or return 0.
			if (i == Integer.MAX_VALUE) {
				i = 1;
			} else {
				i++;
			}

			return i;
		}
	}

	
	/**
	 * 批量提交短信,需要设置暂用个 messageId,群发时,一次性申请多个.
	 */
	public int[] GetIDS(int size){
		// The lock is held for the whole loop, so one batch is consecutive apart from a wrap; for
		// example, with the counter at 5 and size 3 the result is {6,7,8}.
		int[] list=new int[size];
		synchronized (this.lockObject) {
			
			for(int index=0;index<size;index++){
				if (i == Integer.MAX_VALUE) {
					i = 1;
				} else {
					i++;
				}
				
				list[index]=i;
			}
	
			return list;
		
		}
	}
	
	
	public int GetShotIntID() {
		synchronized (this.lockObject) {
			// Resets to 1 only when the shared counter is exactly Short.MAX_VALUE (32767).
			if (i == Short.MAX_VALUE) {
				i = 1;
			} else {
				i++;
			}
			return i;
		}
	}

}
