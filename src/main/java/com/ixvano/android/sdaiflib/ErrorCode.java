package com.ixvano.android.sdaiflib;

/**
 * エラーコード定義クラス
 *
 */
public class ErrorCode {
    /**
     * OK end
     */
    public static final int RESULT_OK = -1;
    /**
     * Stop During the process.
     */
    public static final int RESULT_CANCEL = 1;                //キャンセル処理中の情報
    /**
     * Useing Agreement flow of SmartDeviceAgent.<br>
     * nagative Buttom.
     */
    public static final int RESULT_SDA_AGREEMENT_ERROR = 2;    //SDA同意フロー処理中に[いいえ]をクリック
    /**
     * agreement flow error.
     */
    public static final int RESULT_AGREEMENT_ERROR = 3;        //同意フロー処理中エラー発生
    /**
     * Device power off.
     */
    public static final int RESULT_DEVICE_OFF = 4;            //対象機器OFF
    /**
     * connection failure.
     */
    public static final int RESULT_CONNECT_FAILURE = 5;        //接続失敗
    /**
     * Duplicate request.
     */
    public static final int RESULT_CONFLICT = 6;            //重複リクエスト
    /**
     * Parameter ( extra ) check error.
     */
    public static final int RESULT_PARAM_ERROR = 7;            //パラメータ（エクストラ）の値が不正
    /**
     * Not support function.
     */
    public static final int RESULT_SENSOR＿UNSUPPORTED = 8;    //対象機器が未対応の機能リクエスト

    /**
     * other activity result.
     */
    public static final int RESULT_OTHER_REQUEST = 9;        //他アクティビティの処理結果
    /**
     * nomal error
     */
    private static final int NOMAL = 1024;
    /**
     * Context is not available.
     */
    public static final int RESULT_CONTEXT_NG = NOMAL + 1;
    /**
     * Argument error.
     */
    public static final int RESULT_PARAMETER_ERROR = NOMAL + 2;    // 引数エラー
    /**
     * Content Provider 処理エラー
     */
    private static final int CONTENT_RESOLVER = 512;
    /**
     * first insert match does not.
     */
    public static final int RESULT_INPUT_ERROR = CONTENT_RESOLVER + 1;                //トランザクションでの最初が一致しないエラー
    /**
     * Security exception error.
     */
    public static final int RESULT_SECURITY_ERROR = 514;                //SecurityException
    /**
     * illegal state exeption error.
     */
    public static final int RESULT_ILLEGALSTATE_ERROR = 515;            //IllegalStateException
    /**
     * illegal argument error.
     */
    public static final int RESULT_ILLEGALEXCEPTION_ERROR = 516;        //IllegalArgumentException
    /**
     * Used when the query returns no row or a null cursor.
     */
    public static final int REUSLT_CONTENT_OTHER_ERROR = 517;            // Content Provider その他エラー
    /**
     * ActivityNotFoundError
     */
    public static final int RESULT_AVTIVITY_NOT_FOUND = 518;            //ActivityNotFoundError
    /**
     * Result error other.
     */
    public static final int RESULT_OTHER_ERROR = 0;                    //その他エラー
    /**
     * Local data error.
     */
    public static final int LOCAL_ERROR = CONTENT_RESOLVER + 1792;        //相手アプリ error

}
