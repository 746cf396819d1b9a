/*
 * Plain serializable holder of five text fields for one message, each with a getter and a setter
 * that store values as given, without checks; every field is null until it is set.
 */
package com.quanora.iloanlib.dto;

import java.io.Serializable;

/**
 * One message of the message list, read by MessageInfoDTO.parseMessageInfo.
 */
public class MessageListContentDTO implements Serializable {
	/**
	 * All fields are Strings, so any typed value arrives here as text and callers convert it
	 * themselves.
	 */
	private String msgType;
	private String idSeqNo;
	private String msgInfo;
	private String forwardUrl;
	private String msgChannel;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getIdSeqNo() {
		return idSeqNo;
	}

	public void setIdSeqNo(String idSeqNo) {
		this.idSeqNo = idSeqNo;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public String getMsgChannel() {
		return msgChannel;
	}

	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}
}
