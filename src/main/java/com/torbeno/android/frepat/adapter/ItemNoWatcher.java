/*
 * Resolves a product number typed into the owner's firstEdit and turns the row into an order line
 * for that product. The text must be non-empty and differ from the number last resolved for the
 * row, which is kept in the tag's orderNote. Then the product is looked up by company and item
 * number. If it is found, its fields are copied onto the row tag and into a new ProductItem, which
 * becomes the sell fragment's selectedProduct before insertOrderDetail is called with the tag. The
 * row's cells are then found by id and refreshed, and the owner's resetView runs last.
 */
package com.torbeno.android.frepat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.SubSellFragment;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.StringUtils;

import java.util.List;

class ItemNoWatcher implements TextWatcher {

  final SubDetailListAdapter owner;

  ItemNoWatcher(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onTextChanged(CharSequence s, int start,
      int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start,
      int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {

    // The tag on firstEdit identifies the row's order detail, and the edit's text is the item
    // number to resolve.
    OrderDetailTag omview =
        (OrderDetailTag) owner.firstEdit.getTag();
    String productItemNo =
        owner.firstEdit.getText().toString();

    if (!StringUtils.isEmpty(productItemNo)) {
      String orderNote = omview.getOrderNote();

      // Text equal to the number already resolved for this row skips the lookup and the insert.
      if (orderNote != null
          && productItemNo.equals(orderNote)) {
        Log.i(SubDetailListAdapter.logTag,
            "itemNo not changed, itemNo="
                + productItemNo);
      } else {
      	Products productForCheck =
            new Products();
        productForCheck.setCompanyID(omview
            .getCompanyID());
        productForCheck.setItemNO(productItemNo);

        productForCheck
            .getProductsByItemNo(owner.dbHelper);
        // A non-negative rid after the lookup means the product exists; otherwise only a log line
        // is written.
        if (productForCheck.getRid() >= 0) {

          // Product values go into the tag setters by position and not by matching name, for
          // example unit1 into categoryName and barCode into itemName. The entered number goes
          // into orderNote for the check above.
          omview
              .setItemNo(productForCheck.getItemID());
          omview.setSellerCode(productForCheck
              .getItemNM());
          omview.setOrderNote(productItemNo);
          omview.setCategoryName(productForCheck
              .getUnit1());
          omview.setShipNote(productForCheck
              .getUnit2());
          omview
              .setMemo(productForCheck.getUnit3());
          omview.setLineNo(productForCheck.getKind());
          omview
              .setVersionNo(productForCheck.getNoReturn());
          omview.setItemName(productForCheck
              .getBarCode());
          omview
              .setUnit(productForCheck.getSuplNO());
          omview.setDescription(productForCheck
              .getUnit5());
          omview.setDiscountRate(productForCheck
              .getSellMultiple());
          omview.setListPrice(productForCheck
              .getRatio1());
          omview
              .setTaxRate(productForCheck.getRatio2());
          omview
              .setCostBase(productForCheck.getRatio3());
          omview.setTotalAmount(productForCheck
              .getStockQty());
          omview.setDisplayText(productForCheck
              .getLiveStockQty());

          // A field-by-field copy of the product, assigned to the fragment's selectedProduct
          // before insertOrderDetail runs. Both casts require subFragment to be a SubSellFragment.
          ProductItem productItem =
              new ProductItem();
          productItem.setSerialId(productForCheck
              .getSerialID());
          productItem.setCompanyId(productForCheck
              .getCompanyID());
          productItem.setItemId(productForCheck
              .getItemID());
          productItem.setItemNo(productForCheck
              .getItemNO());
          productItem.setItemNm(productForCheck
              .getItemNM());
          productItem.setDimension(productForCheck
              .getDimension());
          productItem.setUnit(productForCheck
              .getUnit());
          productItem.setUnit1(productForCheck
              .getUnit1());
          productItem.setUnit2(productForCheck
              .getUnit2());
          productItem.setUnit3(productForCheck
              .getUnit3());
          productItem.setUnit4(productForCheck
              .getUnit4());
          productItem.setUnit5(productForCheck
              .getUnit5());
          productItem.setPiece(productForCheck
              .getPiece());
          productItem.setRatio1(productForCheck
              .getRatio1());
          productItem.setRatio2(productForCheck
              .getRatio2());
          productItem.setRatio3(productForCheck
              .getRatio3());
          productItem.setClassify(productForCheck
              .getClassify());
          productItem.setSuplNo(productForCheck
              .getSuplNO());
          productItem.setBarCode(productForCheck
              .getBarCode());
          productItem.setSalePrice(productForCheck
              .getSalePrice());
          productItem
              .setSuggestPrice(productForCheck
                  .getSuggestPrice());
          productItem.setKind(productForCheck.getKind());
          productItem
              .setNewProduct(productForCheck
                  .getNewProduct());
          productItem
              .setNoReturn(productForCheck.getNoReturn());
          productItem.setSellDays(productForCheck
              .getSellDays());
          productItem
              .setRealStock(productForCheck.getRealStock());
          productItem.setSellMultiple(productForCheck
              .getSellMultiple());
          productItem.setStockQty(productForCheck
              .getStockQty());
          productItem.setLiveStockQty(productForCheck
              .getLiveStockQty());

          ((SubSellFragment) owner.mainFragment.subFragment).selectedProduct =
              productItem;

          ((SubSellFragment) owner.mainFragment.subFragment)
              .insertOrderDetail(omview);
          // The row's check state is cleared once the line is inserted.
          omview.setChecked(false);

          // The edit's parent is the row. Each cell below is located with indexOfChildId, and a
          // result of -1 leaves that cell untouched.
          ViewGroup rowView =
              (ViewGroup) owner.firstEdit.getParent();

          owner.nameClickListener.getTextView()
              .setText(productItemNo);

          int position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView3);

          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            TextView productItemNoTv =
                (TextView) rowView.getChildAt(position);
            productItemNoTv
                .setText(productForCheck.getItemNM());

          }
          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView4);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {

            // The order kind spinner gets a new adapter over the owner's order kind labels.
            ArrayAdapter<String> orderKindAdapter =
                new ArrayAdapter<String>(
                    owner.activity,
                    R.layout.sub_sell_orderkind,
                    owner.orderKindLabels);

            Spinner orderKindSp =
                (Spinner) rowView.getChildAt(position);
            orderKindSp.setAdapter(orderKindAdapter);

          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView5);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {

            PrdtUnits prdtUnits = new PrdtUnits();
            prdtUnits.setCompanyID(omview
                .getCompanyID());
            prdtUnits.setItemID(omview.getItemNo());

            // Units come from the product's unit list, keyed by company and the item id just
            // stored in the tag.
            List<PrdtUnits> prdtUnitsList =
                prdtUnits
                    .getUnitsByProduct(owner.dbHelper);
            String[] unitLabels =
                new String[prdtUnitsList.size()];

            // ok becomes the index of the last unit that equals the tag's price unit (null counts
            // as empty), or 0 if none match. Example: PCS, BOX, CASE with price unit BOX selects
            // 1.
            int ok = 0;
            for (int i = 0; i < unitLabels.length; i++) {
              unitLabels[i] =
                  prdtUnitsList.get(i).getUnit();
              if (unitLabels[i].equals(omview
                  .getPriceUnit() == null ? ""
                  : omview.getPriceUnit())) {
                Log.d(SubDetailListAdapter.logTag, "position set to="
                    + i);
                ok = i;
              }
            }
            ArrayAdapter<String> unitAdapter =
                new ArrayAdapter<String>(
                    owner.activity,
                    R.layout.sub_sell_unit, unitLabels);

            Spinner unitSp =
                (Spinner) rowView.getChildAt(position);
            unitSp.setAdapter(unitAdapter);
            unitSp.setSelection(ok);
          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView6);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            TextView stockTv =
                (TextView) rowView.getChildAt(position);
            // The stock text is built by stockTextFor with a quantity of 0.0.
            stockTv.setText(owner.stockTextFor(omview,
                0.0));
            stockTv.setEnabled(true);
          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView7);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            TextView listPriceTv =
                (TextView) rowView.getChildAt(position);
            // A null unit cost is shown as 0 in the cost format.
            listPriceTv
                .setText(owner.mainFragment.costFormat
                    .format(omview.getUnitCost() == null ? 0.0
                        : omview.getUnitCost()));
            listPriceTv.setEnabled(true);
          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView8);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            TextView costBaseTv =
                (TextView) rowView.getChildAt(position);
            // The textView8 and textView11 cells both get the owner's dialogMessageAlt text.
            costBaseTv
                .setText(owner.dialogMessageAlt);
            costBaseTv.setEnabled(true);
          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView10);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            TextView unitCostTv =
                (TextView) rowView.getChildAt(position);

            // The textView10 cell is only enabled; its text stays as it was.
            unitCostTv.setEnabled(true);
          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView11);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            TextView omQtyTv =
                (TextView) rowView.getChildAt(position);
            omQtyTv.setText(owner.dialogMessageAlt);
            omQtyTv.setEnabled(true);
          }

          position =
              owner.indexOfChildId(rowView,
                  R.id.sub_detail_row_textView1);
          Log.d(SubDetailListAdapter.logTag, "position=" + position);
          if (position != -1) {
            rowView.getChildAt(position).setEnabled(
                true);
          }
          owner.resetView();
        } else {
          Log.i(SubDetailListAdapter.logTag,
              "products not found, itemNo="
                  + productItemNo);
        }

      }
    } else {
      Log.i(SubDetailListAdapter.logTag, "itemNo is empty");
    }
  }

}
