/*
 * Builds the two confirmation prompts for partner invitations, one for thumb kiss and one for
 * painting together. Each method returns an unshown AlertDialog.Builder that the caller must show.
 * Accepting opens the matching activity from ctx. Refusing sends a push message back to the bound
 * partner.
 */
package com.zenleren.qinglv.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.activity.PaintViewActivity;
import com.zenleren.qinglv.activity.ThumkissActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;

public class KissApplyDialog {
	
	public AlertDialog.Builder showDialog(final Context ctx)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle("提示");
		dialog.setMessage("您亲爱的向您发来了手指吻邀请");
		dialog.setPositiveButton("同意", new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The activity starts before the dialog is cancelled here; the paint dialog
				// cancels first. Both orders open the same kind of screen.
				ctx.startActivity(new Intent(ctx, ThumkissActivity.class));
				dialog.cancel();
			}
		});
		dialog.setNegativeButton("拒绝", new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
				// The refusal text and target id both come from LoveApplication's bindMemInfo,
				// read at click time, not when the dialog was built. The id is turned into a
				// string by concatenating it with "". The REFUSE_THUMBKISS action value tells the
				// receiver which invitation was refused.
				CoupleManager
				.getInstance()
				.pushMessage("你亲爱的"+LoveApplication.getInstance().bindMemInfo.nickName+"拒绝了你的邀请",
						""+LoveApplication.getInstance().bindMemInfo.id, 
						JPushAction.REFUSE_THUMBKISS.getValue(), new DoHandler());
				
			}
		});
		return dialog;
	}
	
	public AlertDialog.Builder showPaintDialog(final Context ctx)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle("提示");
		dialog.setMessage("亲爱的邀请你一起画图");
		dialog.setPositiveButton("同意", new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
				ctx.startActivity(new Intent(ctx, PaintViewActivity.class));
			}
		});
		dialog.setNegativeButton("拒绝", new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
				// Same refusal push as the kiss dialog, but tagged with REFUSE_PAINT so the other
				// side can tell a refused painting invite from a refused kiss.
				CoupleManager
				.getInstance()
				.pushMessage("你亲爱的"+LoveApplication.getInstance().bindMemInfo.nickName+"拒绝了你的邀请",
						""+LoveApplication.getInstance().bindMemInfo.id, 
						JPushAction.REFUSE_PAINT.getValue(), new DoHandler());
			}
		});
		return dialog;
	}

}
