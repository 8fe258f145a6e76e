package com.torrevan.logic.manager;

/**
 * Result callback handed to the SDK by the game: onSuccess with the data, onFailure with a code
 * (see ErrorCallBackCode) and a message.
 */
public interface IGameCallBack<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
