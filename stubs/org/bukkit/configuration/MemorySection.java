// Stand-in for the Bukkit server API, which no registry serves here: keys and their values, one level deep.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	/**
	 * Keys are taken whole; Bukkit's sections follow "." in a path into child sections.
	 */
	public Object get(String path) {
		return map.get(path);
	}

	public Object get(String path, Object def) {
		return map.containsKey(path) ? map.get(path) : def;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = map.get(path);
		return value != null ? value.toString() : def;
	}

	public int getInt(String path, int def) {
		Object value = map.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String path) {
		Object value = map.get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public List<?> getList(String path) {
		Object value = map.get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/**
	 * The deep flag is ignored; Bukkit also lists nested keys when it is true.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<String, Object>(map);
	}

	public void set(String path, Object value) {
		if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}

	// Sections become plain maps for saving.
	protected Map<String, Object> toMap() {
		Map<String, Object> plain = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			plain.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
		}
		return plain;
	}

	// Maps become sections when loaded.
	protected void fill(Map<?, ?> plain) {
		for (Map.Entry<?, ?> entry : plain.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Map) {
				MemorySection section = new MemorySection();
				section.fill((Map<?, ?>) value);
				value = section;
			}
			map.put(String.valueOf(entry.getKey()), value);
		}
	}
}
