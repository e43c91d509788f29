package com.brarovel.jep;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;

/**
 * This is a collection of variables.
 * 
 * Note: the table is a map between names and variables.
 */
public class VariableTable extends Observable implements JepComponent {

    private static final long serialVersionUID = 300L;

    protected HashMap table = new HashMap();

    protected transient VariableFactory vf;

    public VariableTable() {
    }

    /**
     * Construct new VariableTable a copy of the table
     */
    public VariableTable(VariableTable vt) {
        // addConstant and addVariable create entries through the source table's factory.
        this();
        vf = vt.getVariableFactory();
        try {
            // Entries are rebuilt by name and value, so this table does not share Variable objects
            // with the source table.
            for(Variable v : (Collection<Variable>) vt.getVariables()) {
                if(v.isConstant())
                    addConstant(v.getName(), v.getValue());
                else
                    addVariable(v.getName(),v.getValue());
            }
        } catch (JepException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a constant to the variable table.
     * A constant is just a special case of a variable, however it is flagged
     * such that its value cannot be changed.
     */
    public Variable addConstant(String name, Object value) throws JepException {
        // If the name already holds a constant, addVariable throws. If it holds a non-constant,
        // that variable is given the value and then turned into a constant in place.
        Variable v = addVariable(name, value);
        if (v == null)
            return null;
        v.setValidValue(true);
        v.setIsConstant(true);
        return v;
    }

    /**
     * Add a variable.
     * If a variable of the same name already exists it is unchanged.
     */
    public Variable addVariable(String name) {
        Variable v;
        // An existing entry is returned untouched and observers hear nothing. Only a newly created
        // variable is announced.
        v = (Variable) table.get(name);
        if (v == null) {
            v = vf.createVariable(name);
            table.put(name, v);
            setChanged();
            notifyObservers(v);
        }
        return v;
    }
    
    /**
     * Adds a variable to the variable table.
     * If a variable of the same name already exists then the value is changed.
     * If the variable is a constant an error is thrown.
     */
    public Variable addVariable(String name, Object value) throws JepException {
        Variable v;
        v = (Variable) table.get(name);
        if (v == null) {
            v = vf.createVariable(name, value);
            table.put(name, v);
            setChanged();
            notifyObservers(v);
        } else {
            // A false return from setValue means the variable is a constant. Changing an existing
            // value replaces nothing in the map and sends no notification.
            if (!v.setValue(value))
                throw new JepException("Attempt to set the value of a constant variable");
        }
        return v;
    }

    /**
     * Remove all variables and constants
     */
    public void clear() {
        table.clear();
        setChanged();
        // Observers get no argument here, so they see null rather than a Variable.
        notifyObservers();
    }
    
    /**
     * Sets the valid value flag to false for all non-constant variables
     */
    public void clearValues() {
        for(Variable v : (Collection<Variable>) getVariables()) {
            // Constants keep their valid flag.
            if(!v.isConstant())
                v.setValidValue(false);
        }
    }

    public boolean containsKey(String name) {
        return table.containsKey(name);
    }

    public boolean containsVariable(Variable name) {
        // This scans every value in the map.
        return table.containsValue(name);
    }

    /**
     * Copy all constants from the argument to this table
     */
    public void copyConstantsFrom(VariableTable vt) {
        for (Iterator i = vt.getVariables().iterator(); i.hasNext();) {
            Variable v = (Variable) i.next();
            if (v.isConstant()) {
                Variable newv = vf.copyVariable(v);
                // The copy is stored under the source name. It overwrites any entry there,
                // constants included, and each copy sends its own notification.
                table.put(v.getName(), newv);
                setChanged();
                notifyObservers(newv);
            }
        }
    }
    
    /**
     * Copy all variables from the argument to this table
     */
    public void copyVariablesFrom(VariableTable vt) {
        for (Iterator i = vt.getVariables().iterator(); i.hasNext();) {
            Variable v = (Variable) i.next();
            Variable newv = vf.copyVariable(v);
            table.put(v.getName(), newv);
            setChanged();
            notifyObservers(newv);
        }
    }
    
    /**
     * Get a lightweight component.
     * This method returns a new, empty VariableTable.
     * @see JepComponent#getLightWeightInstance()
     */
    @Override
    public JepComponent getLightWeightInstance() {
        // The new table has no factory until init or setVariableFactory is called.
        return new VariableTable();
    }

    public Variable getVariable(String key) {
        return (Variable) table.get(key);
    }

    public VariableFactory getVariableFactory() {
        return vf;
    }

    public Collection getVariables() {
        // This is a live view of the map. Removing through it skips observer notification.
        return table.values();
    }
    
    @Override
    public void init(Jep jep) {
        setVariableFactory(jep.getVariableFactory());
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    public Set keySet() {
        return table.keySet();
    }

    public Variable remove(Variable v) {
        return remove(v.getName());
    }

    public Variable remove(String key) {
        // Observers are notified even when the key was absent, in which case they receive null.
        Variable result = (Variable) table.remove(key);
        setChanged();
        notifyObservers(result);
        return result;
    }

    public void setVariableFactory(VariableFactory varImplementation) {
        this.vf = varImplementation;
    }

    public int size() {
        return table.size();
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append('[');
        int i=0;
        // Output is in HashMap order, not insertion order. For example, two entries give "[a,b]",
        // each shown by Variable.toString.
        for(Variable v : (Collection<Variable>) getVariables()) {
            if(i>0) result.append(',');
            result.append(v);
            i++;
        }
        result.append(']');
        return result.toString();
    }

    @Deprecated
    public Collection values() {
        return table.values();
    }


}
