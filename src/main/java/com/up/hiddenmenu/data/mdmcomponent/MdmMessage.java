/*
 * Holds one received modem message: a payload with its message id, size, a fixed id of 1, a type
 * telling which payload kind it carries, and the time it was created.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

final class MdmMessage {
	/**
	 * The -1 defaults are replaced by either constructor.
	 */
	private int id = -1;
	private int type = -1;
	private int msgId = -1;
	private int size = -1;
	Object payload = null;
	Date date = null;
	IntTriple header = null;


	/**
	 * secondValue gives the size and thirdValue the message id. Type 1 marks a ByteBuffer payload
	 * and type 3 an EmMessage payload.
	 */
	public MdmMessage(IntTriple intTriple, ByteBuffer buffer) {
		// Creation time, later printed by toString.
		this.date = new Date();
		this.id = 1;
		this.header = intTriple;
		this.payload = buffer;
		this.type = 1;
		this.msgId = intTriple.thirdValue;
		this.size = intTriple.secondValue;
	}

	/**
	 * This form leaves header null, so only the header-based form has one.
	 */
	public MdmMessage(com.mediatek.mdml.EmMessage payload, int msgId,
			int size) {
		this.date = new Date();
		this.id = 1;
		this.payload = payload;
		this.type = 3;
		this.msgId = msgId;
		this.size = size;
	}

	public final int getMsgId() {
		return this.msgId;
	}

	public final int getSize() {
		return this.size;
	}

	public final int getId() {
		return this.id;
	}

	public final int getType() {
		return this.type;
	}

	@Override
	public final String toString() {
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return (new StringBuilder()).append("id:").append(this.id).append(", type:").append(this.type).append(", msgId: ")
				.append(Long.toHexString(this.msgId)).append(", Date: ").append(simpledateformat.format(this.date))
				.toString();
	}
}
