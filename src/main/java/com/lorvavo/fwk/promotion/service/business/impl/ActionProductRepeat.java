package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Classe permettant le calcul en appliquant une réduction répétée sur un certain nombre de produits .
 * <br>
 * Types de conditions pour cette action ( condition.selectedProductConditionTypeId )
 * <ul>
 * <li>1000 : le nombre de produits, n'importe lesquels, doit être atteint pour appliquer l'action</li>
 * <li>2000 : le même produit ( productBizId ) doit être le déclencheur</li>
 * <li>3000 : Group : Un groupe doit être trouvé pour appliquer l'action.</li>
 * </ul> 
 *
 */
public class ActionProductRepeat extends ActionProductAbtract implements IActionService {

  private static final Log LOG = LogFactory.getLog(ActionProductRepeat.class);
  
  /**
   * Execute instruction to calculate and set discounts. 
   * 
   * <br>Action can be execute if condition type is
   * <ul>
   * <li>condition.selectedProductConditionTypeId=1000 ( cart )</li>
   * <li>condition.selectedProductConditionTypeId=2000 ( product )</li>
   * <li>condition.selectedProductConditionTypeId=3000 ( groupId )</li>
   * </ul>
   */
  public void execute( CombinationCase aCase, Operation op ) throws ServiceException {
    super.execute(aCase, op);
    
    List<ConditionSelectedItem> selectedItems = getSelectedAndAvailableItems( aCase, op );
    if( checkCondition(aCase, op, selectedItems) == false )
      return;
    
    // Affect actions by indice
    List<ActionBean> tmp = op.getActions();
    // Action indices are 1-based, and only the last action of the list is checked. The list is
    // therefore expected in ascending indice order, so that every slot indice-1 fits in an array
    // of selectedProductNb entries.
    if( op.getCondition().getSelectedProductNb() < tmp.get(tmp.size()-1).getIndice() )
      throw new ServiceException("Integrity Error : condition.cartProductNb < max [Action.indice]" );
    // Slot i holds the action of indice i+1, so each product position of one trigger gets exactly
    // one action.
    ActionBean[] actions = new ActionBean[ op.getCondition().getSelectedProductNb() ];
    for( ActionBean action : tmp )
      actions[action.getIndice()-1] = action;
    
    // Complete missing action ( indice hole to create action without discount )
    for( int i = 0; i < actions.length; i++ )
      if( actions[i] == null ) {
        actions[i] = new ActionBean();
        actions[i].setIndice( i+1 );   
      }
    
    // Type 1000 pools all selected items regardless of product. Types 2000 and 3000 first split
    // them into groups and then run rounds across the groups.
    if( op.getCondition().getSelectedProductConditionTypeId() == 1000 ) {
      executeSequential( op, actions, selectedItems );
    } else if( op.getCondition().getSelectedProductConditionTypeId() == 2000 ) {
      // Create group by product
      HashMap<String, ArrayList<ConditionSelectedItem>> mapGroup = new HashMap<String, ArrayList<ConditionSelectedItem>>();
      for( ConditionSelectedItem selectedItem : selectedItems) {
        // Items keep their selectedItems order inside each group, and the first one is the head
        // used by the first round.
        if( mapGroup.containsKey( selectedItem.getProductBizId() ) == false )
          mapGroup.put(selectedItem.getProductBizId(), new ArrayList<ConditionSelectedItem>() );
        mapGroup.get( selectedItem.getProductBizId() ).add(selectedItem);
      }
      executeAllGroups(op, actions, mapGroup);
    } else if( op.getCondition().getSelectedProductConditionTypeId() == 3000 ) {
      // Create group
      HashMap<String, ArrayList<ConditionSelectedItem>> mapGroup = new HashMap<String, ArrayList<ConditionSelectedItem>>();
      for( ConditionSelectedItem selectedItem : selectedItems) {
        if( mapGroup.containsKey( selectedItem.getGroupId().toString() ) == false )
          mapGroup.put(selectedItem.getGroupId().toString(), new ArrayList<ConditionSelectedItem>() );
        mapGroup.get( selectedItem.getGroupId().toString() ).add( selectedItem );
      }
      executeAllGroups(op, actions, mapGroup);
    } else {
      LOG.warn("Condition type ["+op.getCondition().getSelectedProductConditionTypeId()+"] unsupported for ProductRepeatAction opId ["+op.getOperationId() );
    }
  }
  
  /**
   * Exécution séquentielle 1 à 1, n à n : <br />
   * chaque article va recevoir une déduction différente
   * 
   */
  private void executeSequential( Operation op, ActionBean[] actions, List<ConditionSelectedItem> selectedItems ) {
    
    // This counts only what each line still has available to discount.
    // With 7 available units and 3 needed, nbTrigger is 2 and one unit stays undiscounted.
    Integer nbProductsSelected = 0; 
    for( ConditionSelectedItem selectedItem : selectedItems )
      nbProductsSelected += selectedItem.getQuantityAvailableToDiscount();
    int nbProductsNeeded = op.getCondition().getSelectedProductNb();
    
    // nbTrigger > 1 si plusieurs fois les items dans le panier permettent de declencher l'action
    int nbTrigger = nbProductsSelected / nbProductsNeeded;
    
    // Quatres variables :
    //   - y représente l'action courante
    //   - idxItem représente l'item courant
    //   - x est ramené à 0 pour chaque action y et avance de la quantité traitée pour l'item
    //   - qty2discount est la quantité que la ligne courante x/item va recevoir pour son item
    int idxItem = 0;
    int y = 0;
    int x = 0;
    int qty2discount;
    // Each action y is spread over nbTrigger units taken in list order. With 2 needed and a first
    // line of 3 available units, action 1 takes 2 units of that line as trigger 0.
    for( y = 0; y < nbProductsNeeded; y++ ) {
      ActionBean action = actions[y];
      // Launch action for several trigger
      for( x = 0; x < nbTrigger; x++ ) {
        ConditionSelectedItem item = selectedItems.get( idxItem );
        
        qty2discount = item.getQuantityAvailableToDiscount();
        // triggerId is the first trigger covered by this chunk of the item.
        int triggerId = x;
        // If the item cannot cover the triggers still open, it is used up and idxItem advances.
        // Otherwise only the open triggers are taken and idxItem stays, so the next action resumes
        // on the same item. An item with nothing available gets a zero-quantity discount and is
        // passed over without using a trigger.
        if( nbTrigger - x >= qty2discount ) {
          x += qty2discount - 1;
          idxItem++;     
        } else {
          qty2discount = nbTrigger - x;
          x = nbTrigger;
        }
        Discount d = computeAndSetDiscount( action, op, item.getCaseItemJoined(), item.getPrice(), 3, qty2discount, triggerId, true );
        item.addDiscount( d );
      }
    } 
  }
  
  private void executeOneLoopGroup( Operation op, ActionBean[] actions, List<ConditionSelectedItem> selectedItems ) {
    // Sort by price desc
    Collections.sort( selectedItems, new ConditionSelectedItem.ComparatorByPriceDesc() );
    
    int nbProductsNeeded = op.getCondition().getSelectedProductNb();
    // There is one entry per group here, so nbTrigger counts groups, not units.
    int nbProductsSelected = selectedItems.size();      // mise en commun des n premiers (plus) cher
    
    // nbTrigger > 1 si plusieurs fois les items dans le panier permettent de declencher l'action
    int nbTrigger = (nbProductsSelected) / nbProductsNeeded;
    
    // Calcul de la quantité pour chaque x
    Integer qtyToDiscount = Integer.MAX_VALUE;
    // The smallest available quantity over all entries, including those past the last full
    // trigger, is applied to every discounted line.
    for( ConditionSelectedItem item : selectedItems ) {
      int itemQty = item.getQuantityAvailableToDiscount();
      if( itemQty < qtyToDiscount )
        qtyToDiscount = itemQty;
    }
  
    int y = 0;
    int x = 0;
    ConditionSelectedItem item;
    for( y = 0; y < nbProductsNeeded; y++ ) {
      ActionBean action = actions[y];
      // Launch action for several trigger
      for( x = 0; x < nbTrigger; x++ ) {
        // Trigger x uses the block of nbProductsNeeded entries starting at x*nbProductsNeeded, and
        // action y the y-th entry in it, so the dearest entry of each block gets action 1. With 2
        // needed and 5 entries, the triggers use entries 0-1 and 2-3, and entry 4 is left.
        item = selectedItems.get( ( x * nbProductsNeeded ) + y );
        Discount d = computeAndSetDiscount( action, op, item.getCaseItemJoined(), 
            item.getPrice(), 3, qtyToDiscount, x, true );
        item.addDiscount( d );
      }
    }
  }

  /**
   * Runs rounds over the groups. Each round takes the head item of every group and stops once
   * fewer groups than selectedProductNb still have one. Group lists are changed in place.
   */
  private void executeAllGroups( Operation op, ActionBean[] actions, HashMap<String, ArrayList<ConditionSelectedItem>> mapGroups ) {
    int checkWhile = 0;
    ArrayList<ConditionSelectedItem> tmpSelected = new ArrayList<ConditionSelectedItem>();
    
    Collection<ArrayList<ConditionSelectedItem>> groups = mapGroups.values();

    do {
      // Réinitialisation de la liste temporaire
      tmpSelected.clear();

      // Iteration des groupes
      for( ArrayList<ConditionSelectedItem> group : groups ) {
        if( group.isEmpty() )
          continue;
        ConditionSelectedItem item = group.get(0); 
        // Only one used-up head is dropped per group per round, and the new head is taken without
        // being checked.
        if( item.getQuantityAvailableToDiscount() <= 0  ) {
          group.remove( 0 );
          if( group.size() == 0 )
            continue;
        }
        tmpSelected.add( group.get(0) );
      }
      if( tmpSelected.size() < op.getCondition().getSelectedProductNb() )
        return;
      executeOneLoopGroup(op, actions, tmpSelected);
      
    } while ( ++checkWhile <= 100 );
    LOG.warn("Break while after 100 loops ActionProductRepeat.executeAllGroups opId["+op.getOperationId()+"]");
  }
}
