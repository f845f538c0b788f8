package com.drarofen.paintart;

import androidx.lifecycle.ViewModel;

/**
 * Fragment一時保存用
 */
public class MySaveData extends ViewModel {

    // 保存フィールド
    /** 保存アイテムリスト状態 */
    public Object[] paintArtObjects = null;
    /** キャンバスビュー状態 */
    public Object[] canvasViewObjects = null;
}
