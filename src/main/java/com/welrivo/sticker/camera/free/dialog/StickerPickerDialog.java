/*
 * Builds a two-grid sticker chooser: the grid_main grid lists one thumbnail per category, and
 * tapping one fills the grid_sub grid with that category's stickers. Tapping a sticker passes its
 * drawable id to the subclass's onStickerPicked, then dismisses the dialog. Both grids use the
 * same ImageAdapter, so every cell on either grid is a square one sixth of the given screen width.
 * The constructor does all the wiring, so a caller only builds an instance and calls show(). The
 * close button dismisses without a pick.
 */
package com.welrivo.sticker.camera.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrivo.sticker.camera.free.R;

/**
 * Shows the sticker categories; tapping one lists its stickers, and tapping a sticker hands its
 * drawable id to onStickerPicked and closes the dialog.
 */
public abstract class StickerPickerDialog extends Dialog {

	/**
	 * Cells per row, used only to size cells. For example, a 720 px screen gives 120 px cells.
	 */
	private static final int COLUMNS = 6;

	/**
	 * Index i here must match row i of STICKERS, because the category click looks up
	 * STICKERS[position] by the tapped cell's position. A category added to one array must be
	 * added to the other at the same index.
	 */
	private static final int[] CATEGORIES = {
			R.drawable.biothumb, R.drawable.funnythumb, R.drawable.glassesthumb,
			R.drawable.heatthumb, R.drawable.textthumb, R.drawable.trollthumb};

	/** The stickers of each category, in the order of CATEGORIES. */
	private static final int[][] STICKERS = {
			{
				R.drawable.bio01, R.drawable.bio02, R.drawable.bio03, R.drawable.bio04, R.drawable.bio05, R.drawable.bio06,
				R.drawable.bio07, R.drawable.bio08, R.drawable.bio09, R.drawable.bio10, R.drawable.bio11, R.drawable.bio12,
				R.drawable.bio13, R.drawable.bio14, R.drawable.bio15, R.drawable.bio16, R.drawable.bio17, R.drawable.bio18,
				R.drawable.bio19, R.drawable.bio20, R.drawable.bio21, R.drawable.bio22, R.drawable.bio23, R.drawable.bio24,
				R.drawable.bio25, R.drawable.bio26, R.drawable.bio27, R.drawable.bio28, R.drawable.bio29, R.drawable.bio30},
			{
				R.drawable.fun01, R.drawable.fun02, R.drawable.fun03, R.drawable.fun04, R.drawable.fun05, R.drawable.fun06,
				R.drawable.fun07, R.drawable.fun08, R.drawable.fun09, R.drawable.fun10, R.drawable.fun11, R.drawable.fun12,
				R.drawable.fun13, R.drawable.fun14, R.drawable.fun15, R.drawable.fun16, R.drawable.fun17, R.drawable.fun18,
				R.drawable.fun19, R.drawable.fun20, R.drawable.fun21, R.drawable.fun22, R.drawable.fun23, R.drawable.fun24,
				R.drawable.fun25, R.drawable.fun26, R.drawable.fun27, R.drawable.fun28, R.drawable.fun29, R.drawable.fun30,
				R.drawable.fun31, R.drawable.fun32, R.drawable.fun33, R.drawable.fun34, R.drawable.fun35, R.drawable.fun36,
				R.drawable.fun37, R.drawable.fun38, R.drawable.fun39, R.drawable.fun40, R.drawable.fun41, R.drawable.fun42,
				R.drawable.fun43, R.drawable.fun44, R.drawable.fun45, R.drawable.fun46, R.drawable.fun47, R.drawable.fun48,
				R.drawable.fun49, R.drawable.fun50, R.drawable.fun51, R.drawable.fun52, R.drawable.fun53, R.drawable.fun54,
				R.drawable.fun55, R.drawable.fun56, R.drawable.fun57, R.drawable.fun58, R.drawable.fun59, R.drawable.fun60,
				R.drawable.fun61},
			{
				R.drawable.g01, R.drawable.g02, R.drawable.g03, R.drawable.g04, R.drawable.g05, R.drawable.g06,
				R.drawable.g07, R.drawable.g08, R.drawable.g09, R.drawable.g10, R.drawable.g11, R.drawable.g12,
				R.drawable.g13, R.drawable.g14, R.drawable.g15, R.drawable.g16, R.drawable.g17, R.drawable.g18,
				R.drawable.g19, R.drawable.g20, R.drawable.g21, R.drawable.g22, R.drawable.g23, R.drawable.g24,
				R.drawable.g25, R.drawable.g26, R.drawable.g27, R.drawable.g28, R.drawable.g29, R.drawable.g30,
				R.drawable.g31, R.drawable.g32, R.drawable.g33, R.drawable.g34, R.drawable.g35, R.drawable.g36,
				R.drawable.g37, R.drawable.g38, R.drawable.g39, R.drawable.g40, R.drawable.g41, R.drawable.g42,
				R.drawable.g43, R.drawable.g44, R.drawable.g45},
			{
				R.drawable.h01, R.drawable.h02, R.drawable.h03, R.drawable.h04, R.drawable.h05, R.drawable.h06,
				R.drawable.h07, R.drawable.h08, R.drawable.h09, R.drawable.h10, R.drawable.h11, R.drawable.h12,
				R.drawable.h13, R.drawable.h14, R.drawable.h15, R.drawable.h16, R.drawable.h17, R.drawable.h18,
				R.drawable.h19, R.drawable.h20, R.drawable.h21, R.drawable.h22, R.drawable.h23, R.drawable.h24,
				R.drawable.h25, R.drawable.h26, R.drawable.h27, R.drawable.h28, R.drawable.h29, R.drawable.h30,
				R.drawable.h31, R.drawable.h32, R.drawable.h33, R.drawable.h34, R.drawable.h35, R.drawable.h36,
				R.drawable.h37, R.drawable.h38, R.drawable.h39, R.drawable.h40, R.drawable.h41, R.drawable.h42,
				R.drawable.h43, R.drawable.h44, R.drawable.h45, R.drawable.h46},
			{
				R.drawable.text01, R.drawable.text02, R.drawable.text03, R.drawable.text04, R.drawable.text05, R.drawable.text06,
				R.drawable.text07, R.drawable.text08, R.drawable.text09, R.drawable.text10, R.drawable.text11, R.drawable.text12,
				R.drawable.text13, R.drawable.text14, R.drawable.text15, R.drawable.text16, R.drawable.text17, R.drawable.text18,
				R.drawable.text19, R.drawable.text20, R.drawable.text21, R.drawable.text22, R.drawable.text23, R.drawable.text24,
				R.drawable.text25, R.drawable.text26, R.drawable.text27, R.drawable.text28, R.drawable.text29, R.drawable.text30,
				R.drawable.text31, R.drawable.text32, R.drawable.text33, R.drawable.text34, R.drawable.text35, R.drawable.text36,
				R.drawable.text37, R.drawable.text38, R.drawable.text39, R.drawable.text40, R.drawable.text41, R.drawable.text42,
				R.drawable.text43, R.drawable.text44, R.drawable.text45, R.drawable.text46, R.drawable.text47, R.drawable.text48,
				R.drawable.text49, R.drawable.text50, R.drawable.text51},
			{
				R.drawable.troll01, R.drawable.troll02, R.drawable.troll03, R.drawable.troll04, R.drawable.troll05, R.drawable.troll06,
				R.drawable.troll07, R.drawable.troll08, R.drawable.troll09, R.drawable.troll10, R.drawable.troll11, R.drawable.troll12,
				R.drawable.troll13, R.drawable.troll14, R.drawable.troll15, R.drawable.troll16, R.drawable.troll17, R.drawable.troll18,
				R.drawable.troll19, R.drawable.troll20, R.drawable.troll21, R.drawable.troll22, R.drawable.troll23, R.drawable.troll24,
				R.drawable.troll25, R.drawable.troll26, R.drawable.troll27}};

	/**
	 * Side in px of every cell on both grids, fixed at construction. The integer division drops
	 * any remainder: 1080 / 6 gives 180, and 1000 / 6 gives 166, leaving 4 px of the row unused.
	 */
	private final int cellSize;

	public StickerPickerDialog(Context context, int screenWidth) {
		super(context);
		// This must run before setContentView, because the platform refuses window features once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sticker);
		// Makes the dialog as wide as the screen width the caller passes, which is the same width
		// cellSize is derived from, so six cells fill a row.
		getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		cellSize = screenWidth / COLUMNS;

		// Final so that the category listener below can reach it. Until the first category tap
		// this grid has no adapter and shows nothing.
		final GridView stickers = (GridView) findViewById(R.id.grid_sub);
		GridView categories = (GridView) findViewById(R.id.grid_main);
		categories.setAdapter(new ImageAdapter(CATEGORIES));
		categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap installs a fresh adapter over the chosen row, replacing whatever
				// category was shown before. Only the array reference is handed over.
				stickers.setAdapter(new ImageAdapter(STICKERS[position]));
			}
		});
		stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns ImageAdapter.getItem, a boxed drawable id, so this
				// cast holds only while the grid's adapter is an ImageAdapter.
				onStickerPicked((Integer) parent.getItemAtPosition(position));
				// The callback runs before dismiss, so the subclass still sees the dialog as
				// showing while it handles the pick.
				dismiss();
			}
		});
		// Closing only dismisses, so onStickerPicked is never called and nothing is added.
		findViewById(R.id.img_dialog_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Receives one R.drawable id taken from STICKERS, once for each sticker tapped, on the thread
	 * that delivers the click.
	 */
	public abstract void onStickerPicked(Integer resourceId);

	/** One square cell of item_grid for each drawable id. */
	private class ImageAdapter extends BaseAdapter {

		/**
		 * This is the shared static array itself, not a copy, so it must not be written to.
		 */
		private final int[] resourceIds;

		ImageAdapter(int[] resourceIds) {
			this.resourceIds = resourceIds;
		}

		@Override
		public int getCount() {
			return resourceIds.length;
		}

		@Override
		public Object getItem(int position) {
			return resourceIds[position];
		}

		@Override
		public long getItemId(int position) {
			// The row id is the drawable id itself, so ids stay distinct only while no array lists
			// the same drawable twice.
			return resourceIds[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell gets its size and image reset below on every call, so no image from
			// a previous position stays visible.
			View cell = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.item_grid, parent, false);
			// AbsListView.LayoutParams is used because the parent is a GridView. It forces every
			// cell to a cellSize square whatever size item_grid declares.
			cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
			((ImageView) cell.findViewById(R.id.img_item_grid)).setImageResource(resourceIds[position]);
			return cell;
		}
	}
}
