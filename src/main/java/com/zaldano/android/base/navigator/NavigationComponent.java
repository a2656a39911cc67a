package com.zaldano.android.base.navigator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A component class together with its arguments, so that it can be created later (e.g. the pages
 * of a {@link com.zaldano.android.base.ui.BaseSlidingTabsFragment}).
 */
public class NavigationComponent implements Parcelable {

    public static final Parcelable.Creator<NavigationComponent> CREATOR = new Parcelable.Creator<NavigationComponent>() {
        @Override
        public NavigationComponent createFromParcel(Parcel source) {
            return new NavigationComponent(source);
        }

        @Override
        public NavigationComponent[] newArray(int size) {
            return new NavigationComponent[size];
        }
    };

    private final Class<?> componentClazz;
    private final Bundle componentArguments;

    /**
     * @param componentClazz The class of the component
     * @param componentArguments Can be null
     */
    public NavigationComponent(Class<?> componentClazz, Bundle componentArguments) {
        this.componentClazz = componentClazz;
        this.componentArguments = componentArguments;
    }

    /**
     * Mirrors writeToParcel: the class name, then the arguments.
     */
    protected NavigationComponent(Parcel in) {
        String className = in.readString();
        try {
            componentClazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown component class " + className, e);
        }
        componentArguments = in.readBundle(NavigationComponent.class.getClassLoader());
    }

    public Class<?> getComponentClazz() {
        return componentClazz;
    }

    public Bundle getComponentArguments() {
        return componentArguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(componentClazz.getName());
        destination.writeBundle(componentArguments);
    }
}
