/*
 * A single shared instance issues message ids from one counter under a private lock. Single, batch
 * and short-range requests all draw on that same counter, so their ids do not collide until a wrap
 * resets it to 1.
 */
package cn.alrinix.util;

public class MessageId {
	private static MessageId _MessageId = new MessageId();

	private Object lockObject = new Object();

	private int i = 0;

	public static MessageId GetMessageId() {

		return _MessageId;
	}

	public int GetID() {
		synchronized (this.lockObject) {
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
		// The array is allocated outside the lock, and the ids are filled in under one lock hold.
		// With the counter at 10 and size 2, the result is {11,12}.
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
			// Wraps to 1 only when the shared counter equals Short.MAX_VALUE (32767).
			if (i == Short.MAX_VALUE) {
				i = 1;
			} else {
				i++;
			}
			return i;
		}
	}

}
