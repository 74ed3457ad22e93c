/*
 * Abstract base for computer players: move plays a turn on the given board, with search-depth
 * settings.
 */
package application;

abstract class AI {
	
	public abstract void move(Board board);
	
	public int presearch_depth = 3;
	
	public int normal_depth = 15;	// ミドル（序盤＋中盤）を読む深さ
	public int wld_depth = 15;		// エンドゲームのWLDを読む深さ
	public int perfect_depth = 13;	// エンドゲームの本読みを開始する空きマス
}
