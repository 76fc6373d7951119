package app.listeners2;

public interface NameHolder {
    void setName(String name);
}
