/*
 * Converts between a map of id to count and an array of Group entries so JAXB can write the map as
 * a list of elements.
 */
package com.zenmetia.activitylog.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class GroupsAdapter extends XmlAdapter<Group[], Map<String, Long>>
{

    @Override
    public Map<String, Long> unmarshal(Group[] value)
    {
        Map<String, Long> counts = new HashMap<String,Long>();
        for (Group group : value)
        {
            // A repeated id keeps the count of its last entry.
            counts.put(group.getId(), group.getCount());
        }
        return counts;
    }

    @Override
    public Group[] marshal(Map<String, Long> value)
    {
        List<Group> groups = new ArrayList<Group>();
        // Groups come out in the map's iteration order.
        for (String id : value.keySet())
        {
            Group group = new Group();
            group.setId(id);
            group.setCount(value.get(id));
            groups.add(group);
        }
            
        return groups.toArray(new Group[groups.size()]);
    }
}
