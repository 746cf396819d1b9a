/*
 * Carries one push or list message as six strings and moves it between Android components as a
 * Parcelable. writeToParcel and CREATOR write and read the fields in the same order: type, id,
 * content, url, msgChannel, action. parseMessageInfo builds an instance from a
 * MessageListContentDTO.
 */
package com.quanora.iloanlib.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfoDTO implements Parcelable {
	/**
	 * Reads the six strings in the same order writeToParcel writes them; changing one order
	 * without the other shifts values into the wrong fields.
	 */
	public static final Creator<MessageInfoDTO> CREATOR = new Creator<MessageInfoDTO>() {

	    @Override
	    public MessageInfoDTO createFromParcel(Parcel source) {
		MessageInfoDTO msgInfo = new MessageInfoDTO();
		msgInfo.setType(source.readString());
		msgInfo.setId(source.readString());
		msgInfo.setContent(source.readString());
		msgInfo.setUrl(source.readString());
		msgInfo.setMsgChannel(source.readString());
		msgInfo.setAction(source.readString());
		return msgInfo;
	    }

	    @Override
	    public MessageInfoDTO[] newArray(int size) {
		return new MessageInfoDTO[size];
	    }
	    
	};
	public static final String ZED = "ZED";
	private String type;
	private String id;
	private String content;
	private String url;
	/**
	 * msgChannel and action start as empty strings, while the other four start as null.
	 */
	private String msgChannel="";
	private String action="";

	/**
	 * A null input gives an empty message; action is never copied here, so it keeps its ""
	 * default.
	 */
	public static MessageInfoDTO parseMessageInfo(MessageListContentDTO data) {
		MessageInfoDTO msgInfo = new MessageInfoDTO();
		if (data != null) {
			msgInfo.setType(data.getMsgType());
			msgInfo.setId(data.getIdSeqNo());
			msgInfo.setContent(data.getMsgInfo());
			msgInfo.setUrl(data.getForwardUrl());
			msgInfo.setMsgChannel(data.getMsgChannel());
		}
		return msgInfo;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getMsgChannel() {
		return msgChannel;
	}

	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(type);
		parcel.writeString(id);
		parcel.writeString(content);
		parcel.writeString(url);
		parcel.writeString(msgChannel);
		parcel.writeString(action);

	}

	@Override
	public String toString() {
		return "MessageInfo [type=" + type + ", id=" + id + ", content=" + content + ", url=" + url + ", msgChannel=" + msgChannel + ", action=" + action + "]";
	}

	
}
